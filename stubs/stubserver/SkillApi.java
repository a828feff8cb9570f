// A stand-in for the app's backend server (the endpoints of issue 9): the skill hall with its consults and
// the uploader's contact card, the military-civil fusion list with its consults, and the jobs hall.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class SkillApi {
	static final String SKILLS = "skills", SKILL_CATEGORIES = "skill_categories", CONVERT = "convert", JOBS = "jobs",
			CONSULTS = "consults", CONTACTS = "skill_contacts";
	static final int PAGE = 10;

	static void register(StubServer s) {
		s.route("/achieve/list", r -> {
			JSONArray items = new JSONArray();
			JSONArray all = s.list(SKILLS);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				if (r.str("cid").length() > 0 && !r.str("cid").equals(o.optString("cid"))) continue;
				if (!o.optString("title").contains(r.str("k"))) continue;
				items.put(new JSONObject().put("id", o.getInt("id")).put("title", o.getString("title")).put("parents", o.get("parents")));
			}
			return StubServer.ok(new JSONArray().put(StubServer.page(items, r.integer("page"), PAGE)).put(s.list(SKILL_CATEGORIES)));
		});
		s.route("/achieve/detail", r -> {
			JSONObject o = s.find(SKILLS, "id", r.integer("achieve_id"));
			return o == null ? StubServer.fail("成果不存在") : StubServer.ok(o);
		});
		s.userRoute("/achieve/create", (r, me) -> consult(s, r, me, SKILLS, "achieve_id"));
		s.userRoute("/convert/create", (r, me) -> consult(s, r, me, CONVERT, "convert_id"));
		s.userRoute("/achieve/info", (r, u) -> {
			JSONObject c = s.find(CONTACTS, "uid", u.getInt("id"));
			// before a card is saved, the user's own profile fills it
			if (c == null) c = u;
			return StubServer.ok(new JSONObject().put("name", c.optString("name")).put("email", c.optString("email")).put("qq", c.optString("qq")));
		});
		s.userRoute("/achieve/upload", (r, u) -> {
			if (r.str("name").trim().isEmpty()) return StubServer.fail("请填写姓名");
			JSONObject c = s.find(CONTACTS, "uid", u.getInt("id"));
			if (c == null) s.list(CONTACTS).put(c = new JSONObject().put("uid", u.getInt("id")));
			c.put("name", r.str("name")).put("email", r.str("email")).put("qq", r.str("QQ"));
			return new JSONObject().put("status", 1).put("msg", "提交成功");
		});
		s.route("/convert/list", r -> {
			JSONArray items = new JSONArray();
			JSONArray all = s.list(CONVERT);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				if (o.optString("title").contains(r.str("k")))
					items.put(new JSONObject().put("id", o.getInt("id")).put("title", o.getString("title")).put("parents", o.get("parents")));
			}
			return StubServer.ok(StubServer.page(items, r.integer("page"), PAGE));
		});
		s.route("/convert/detail", r -> {
			JSONObject o = s.find(CONVERT, "id", r.integer("convert_id"));
			return o == null ? StubServer.fail("内容不存在") : StubServer.ok(o);
		});
		s.route("/zhaopin/list", r -> {
			JSONArray jobs = new JSONArray();
			JSONArray all = s.list(JOBS);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				if (match(r, "areaid", o) && match(r, "cid", o) && match(r, "sjob", o) && o.optString("job_title").contains(r.str("k")))
					jobs.put(o);
			}
			JSONArray page = StubServer.page(jobs, r.integer("page"), PAGE);
			// the first page also carries the filter choices: areas, industries and job categories
			if (r.integer("page") > 1) return StubServer.ok(new JSONArray().put(page));
			return StubServer.ok(new JSONArray().put(s.list("job_areas")).put(s.list("job_industries")).put(s.list("job_categories")).put(page));
		});
		s.route("/zhaopin/detail", r -> {
			JSONObject o = s.find(JOBS, "id", r.str("rid"));
			return o == null ? StubServer.fail("职位不存在") : StubServer.ok(o);
		});
	}

	static boolean match(Req r, String key, JSONObject o) {
		return r.str(key).length() == 0 || r.str(key).equals(o.optString(key));
	}

	/** A consult on a skill or a fusion item, stored against that item. */
	static JSONObject consult(StubServer s, Req r, JSONObject u, String items, String idKey) throws Exception {
		if (s.find(items, "id", r.integer(idKey)) == null) return StubServer.fail("内容不存在");
		if (r.str("details").trim().isEmpty()) return StubServer.fail("请填写留言内容");
		s.list(CONSULTS).put(new JSONObject().put("id", s.nextId(CONSULTS)).put("item", items).put("item_id", r.integer(idKey))
				.put("uid", u.getInt("id")).put("details", r.str("details")).put("created_at", StubServer.now()));
		return new JSONObject().put("status", 1).put("msg", "提交成功");
	}
}
