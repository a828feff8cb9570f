// A stand-in for the app's backend (the service endpoints of issue 8): service details with their
// comments, posting a comment, the skill categories, and publishing, listing and editing one's own services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ServiceApi {
	static final String SERVICES = "services", CATEGORIES = "service_categories", AREAS = "areas",
			USERS = "users", COMMENTS = "comments";
	static final int COMMENT_PAGE = 3, CASE_PAGE = 10;

	static void register(StubServer s) {
		s.route("/service/detail", r -> detail(s, r));
		s.route("/service/comment-page", r -> {
			JSONObject ok = StubServer.ok(StubServer.page(comments(s, r.integer("service_id")), r.integer("page"), COMMENT_PAGE));
			return ok.put("msg", "加载成功");
		});
		s.userRoute("/manager/service-reply", (r, me) -> reply(s, r, me));
		s.userRoute("/manager/skill/category", (r, me) -> StubServer.ok(new JSONArray().put(s.idNames(CATEGORIES, r.integer("cid")))));
		s.userRoute("/manager/skill/create-case", (r, me) -> create(s, r, me));
		s.userRoute("/manager/skill/case", (r, u) -> {
			JSONArray mine = new JSONArray();
			JSONArray all = s.list(SERVICES);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject c = all.getJSONObject(i);
				if (c.optInt("uid") == u.getInt("id"))
					mine.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title")).put("created_at", c.optString("created_at")));
			}
			return StubServer.ok(StubServer.page(mine, r.integer("page"), CASE_PAGE));
		});
		s.route("/manager/skill/editcases", r -> {
			JSONObject c = own(s, r);
			if (c == null) return StubServer.fail("服务不存在");
			return StubServer.ok(new JSONArray().put(c));
		});
		s.route("/manager/skill/edit-case", r -> {
			JSONObject c = own(s, r);
			if (c == null) return StubServer.fail("服务不存在");
			String err = check(s, r);
			if (err != null) return StubServer.fail(err);
			setFields(s, c, r);
			return new JSONObject().put("status", 1).put("msg", "修改成功");
		});
	}

	static JSONObject detail(StubServer s, Req r) throws Exception {
		JSONObject c = s.find(SERVICES, "id", r.integer("service_id"));
		if (c == null) return StubServer.fail("服务不存在");
		JSONObject owner = s.find(USERS, "id", c.optInt("uid"));
		if (owner == null) owner = new JSONObject();
		JSONObject o = new JSONObject(c.toString());
		o.put("authen", owner.optString("authen", "N"));
		// the mobile is always sent: the app shows it after /manager/skill/click-show-mobile answers
		o.put("usrinfo", new JSONObject().put("id", owner.optInt("id")).put("mobile", owner.optString("mobile")).put("isopen", owner.optInt("isopen")));
		JSONArray all = comments(s, c.getInt("id"));
		JSONArray data = new JSONArray().put(o).put(new JSONObject().put("count", all.length()));
		data.put(StubServer.page(all, 1, COMMENT_PAGE));
		return StubServer.ok(data);
	}

	/** The comments on a service, newest first, in the shape the app reads. */
	static JSONArray comments(StubServer s, int serviceId) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = s.list(COMMENTS);
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject m = all.getJSONObject(i);
			if (m.optInt("service_id") != serviceId) continue;
			JSONObject u = s.find(USERS, "id", m.optInt("uid"));
			JSONObject authors = new JSONObject().put("nickname", u == null ? "" : u.optString("nickname"))
					.put("avatar", u == null ? "" : u.optString("avatar"));
			out.put(new JSONObject().put("authors", authors).put("detail", m.getString("detail")).put("updated_at", m.optString("updated_at")));
		}
		return out;
	}

	static JSONObject reply(StubServer s, Req r, JSONObject u) throws Exception {
		if (s.find(SERVICES, "id", r.integer("case_id")) == null) return StubServer.fail("服务不存在");
		if (r.str("detail").trim().isEmpty()) return StubServer.fail("评论内容不能为空");
		s.list(COMMENTS).put(new JSONObject().put("id", s.nextId(COMMENTS)).put("service_id", r.integer("case_id"))
				.put("uid", u.getInt("id")).put("detail", r.str("detail")).put("updated_at", StubServer.now()));
		return new JSONObject().put("status", 1).put("msg", "评论成功");
	}

	static JSONObject create(StubServer s, Req r, JSONObject u) throws Exception {
		String err = check(s, r);
		if (err == null && (name(s, AREAS, r.integer("province")) == null || name(s, AREAS, r.integer("city")) == null
				|| name(s, AREAS, r.integer("district")) == null)) err = "请选择地区";
		if (err != null) return StubServer.fail(err);
		JSONObject company = s.find("companies", "uid", u.getInt("id"));
		JSONObject c = new JSONObject().put("id", s.nextId(SERVICES)).put("uid", u.getInt("id")).put("created_at", StubServer.now())
				.put("btitle", company == null ? u.optString("nickname") : company.optString("title"));
		setFields(s, c, r);
		c.put("province", r.integer("province")).put("city", r.integer("city")).put("district", r.integer("district"))
				.put("province_name", name(s, AREAS, r.integer("province"))).put("city_name", name(s, AREAS, r.integer("city")));
		s.list(SERVICES).put(c);
		return new JSONObject().put("status", 1).put("msg", "发布成功");
	}

	/** What create and edit both require: a title, details, and three category levels that nest. */
	static String check(StubServer s, Req r) throws Exception {
		if (r.str("title").trim().isEmpty()) return "请填写服务名称";
		if (r.str("details").trim().isEmpty()) return "请填写服务内容";
		JSONObject p = s.find(CATEGORIES, "id", r.integer("parent"));
		JSONObject c = s.find(CATEGORIES, "id", r.integer("category"));
		JSONObject t = s.find(CATEGORIES, "id", r.integer("categorytwo"));
		if (p == null || c == null || p.optInt("pid") != 0 || c.optInt("pid") != p.getInt("id")) return "请选择正确的分类";
		// a second level without children (a sample service has one) goes with categorytwo 0
		if (t == null ? r.integer("categorytwo") != 0 || s.find(CATEGORIES, "pid", c.getInt("id")) != null
				: t.optInt("pid") != c.getInt("id")) return "请选择正确的分类";
		return null;
	}

	static void setFields(StubServer s, JSONObject c, Req r) throws Exception {
		c.put("title", r.str("title")).put("details", r.str("details")).put("parent", r.integer("parent"))
				.put("category", r.integer("category")).put("categorytwo", r.integer("categorytwo"))
				.put("parent_name", catName(s, r.integer("parent"))).put("cat_name", catName(s, r.integer("category")))
				.put("cattwo_name", catName(s, r.integer("categorytwo")));
	}

	/** The caller's own service named by caseId, or null. */
	static JSONObject own(StubServer s, Req r) throws Exception {
		JSONObject u = r.user(), c = s.find(SERVICES, "id", r.integer("caseId"));
		return u == null || c == null || c.optInt("uid") != u.getInt("id") ? null : c;
	}

	static String catName(StubServer s, int id) throws Exception {
		String n = name(s, CATEGORIES, id);
		return n == null ? "" : n;
	}

	static String name(StubServer s, String key, int id) throws Exception {
		JSONObject o = id == 0 ? null : s.find(key, "id", id);
		return o == null ? null : o.optString("name");
	}
}
