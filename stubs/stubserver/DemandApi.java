/*
 * Stand-in for the app's backend (not the real server): the demand endpoints. Demand details with
 * their answered questions, asking a question, applying to dock, publishing a demand with its
 * categories, the expert hall, my demands with the applications on one, and my dockings with
 * cancel / restore. Demands are the shared sample list read by the demand hall and the home page.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DemandApi {
	static final String DEMANDS = "demands";
	static final String CATEGORIES = "demand_categories";
	static final String QUERIES = "queries";
	static final String TENDERS = "tenders";
	static final int SIZE = 10;

	static void register(StubServer s) {
		s.route("/require/detail", r -> detail(s, r));
		s.userRoute("/require/query", (r, me) -> ask(s, r, me));
		s.userRoute("/require/tender", (r, me) -> tender(s, r, me));
		s.route("/manager/demand/index", r -> StubServer.ok(new JSONArray().put(s.idNames(CATEGORIES, 0))));
		s.route("/manager/demand/category", r -> StubServer.ok(new JSONArray().put(s.idNames(CATEGORIES, r.integer("cid")))));
		s.userRoute("/manager/demand/create", (r, me) -> create(s, r, me));
		s.userRoute("/require/expert", (r, me) -> expert(s, r, me));
		s.userRoute("/manager/personal/demand", (r, me) -> myDemands(s, r, me));
		s.userRoute("/manager/demand/tender", (r, me) -> demandTenders(s, r, me));
		s.userRoute("/manager/personal/tender", (r, me) -> myTenders(s, r, me, false));
		s.userRoute("/manager/personal/negdte", (r, me) -> myTenders(s, r, me, true));
		s.userRoute("/manager/personal/tender-demand", (r, me) -> tenderDemand(s, r, me));
		s.userRoute("/manager/tender/negdte", (r, me) -> hide(s, r, me, true));
		s.userRoute("/manager/tender/renegdte", (r, me) -> hide(s, r, me, false));
	}

	/** The items of list(key) matching the filter, newest (largest id) first. */
	static List<JSONObject> select(StubServer s, String key, StubServer.Filter keep) throws Exception {
		return StubServer.newestFirst(s.select(key, keep));
	}

	static JSONArray page(List<JSONObject> rows, Req r) throws Exception {
		int page = Math.max(1, r.integer("page"));
		return StubServer.page(new JSONArray(rows), page, SIZE);
	}

	/** The demand as the detail screens read it, with its category as "name". */
	static JSONObject view(JSONObject d) throws Exception {
		JSONObject v = new JSONObject(d.toString());
		v.put("name", d.optString("category_name").length() > 0 ? d.optString("category_name") : d.optString("parent_name"));
		return v;
	}

	static String nickname(StubServer s, Object userId) {
		JSONObject u = s.find("users", "id", userId);
		if (u == null) return "";
		String n = u.optString("nickname");
		return n.length() > 0 ? n : u.optString("mobile");
	}

	static Object detail(StubServer s, Req r) throws Exception {
		JSONObject d = s.find(DEMANDS, "id", r.str("demand_id"));
		if (d == null) return StubServer.fail("需求不存在");
		JSONObject v = view(d);
		JSONArray answered = new JSONArray();
		for (JSONObject q : select(s, QUERIES, q -> q.optString("demand_id").equals(d.optString("id")) && q.optInt("status") == 2)) {
			answered.put(new JSONObject().put("query", q.getString("query")).put("detail", q.getString("detail"))
					.put("nickname", nickname(s, q.opt("uid"))));
		}
		v.put("demandqueryok", answered);
		return StubServer.ok(v);
	}

	static Object ask(StubServer s, Req r, JSONObject u) throws Exception {
		JSONObject d = s.find(DEMANDS, "id", r.str("demand_id"));
		if (d == null) return StubServer.fail("需求不存在");
		if (r.str("details").trim().isEmpty()) return StubServer.fail("请输入提问内容");
		s.list(QUERIES).put(new JSONObject().put("id", s.nextId(QUERIES)).put("demand_id", d.get("id"))
				.put("uid", u.get("id")).put("query", r.str("details").trim()).put("detail", "")
				.put("status", 1).put("created_at", StubServer.now()));
		return new JSONObject().put("status", 1).put("msg", "提问成功，需求方回答后将显示在需求下");
	}

	static Object tender(StubServer s, Req r, JSONObject u) throws Exception {
		JSONObject d = s.find(DEMANDS, "id", r.str("demand_id"));
		if (d == null) return StubServer.fail("需求不存在");
		if (r.str("details").trim().isEmpty()) return StubServer.fail("请填入详细对接内容");
		if (d.optString("uid").equals(u.optString("id"))) return StubServer.fail("不能对接自己发布的需求");
		if (!select(s, TENDERS, t -> t.optString("demand_id").equals(d.optString("id"))
				&& t.optString("uid").equals(u.optString("id"))).isEmpty()) {
			return StubServer.fail("您已申请过对接该需求");
		}
		s.list(TENDERS).put(new JSONObject().put("id", s.nextId(TENDERS)).put("demand_id", d.get("id"))
				.put("uid", u.get("id")).put("details", r.str("details").trim()).put("negdte", 0)
				.put("created_at", StubServer.now()));
		return new JSONObject().put("status", 1).put("msg", "申请成功，请等待需求方联系");
	}

	static Object create(StubServer s, Req r, JSONObject u) throws Exception {
		JSONObject parent = s.find(CATEGORIES, "id", r.integer("parent"));
		JSONObject category = s.find(CATEGORIES, "id", r.integer("category"));
		if (parent == null || parent.optInt("pid") != 0) return StubServer.fail("请选择一级分类");
		if (category == null || category.optInt("pid") != parent.getInt("id")) return StubServer.fail("请选择二级分类");
		if (r.str("title").trim().isEmpty()) return StubServer.fail("请填写需求标题");
		if (r.str("details").trim().isEmpty()) return StubServer.fail("请填写需求内容");
		JSONObject province = s.find("areas", "id", r.integer("province"));
		JSONObject city = s.find("areas", "id", r.integer("city"));
		JSONObject district = s.find("areas", "id", r.integer("district"));
		// 北京, 上海, 天津, 香港 and 台湾 are their own city: the app sends the province id as the city
		if (province == null || province.optInt("pid") != 0 || city == null
				|| (city != province && city.optInt("pid") != province.getInt("id"))
				|| district == null || district.optInt("pid") != city.getInt("id")) {
			return StubServer.fail("请选择地区");
		}
		String budget = r.str("budget").trim();
		boolean negotiable = budget.isEmpty() || budget.equals("面议");
		int id = s.nextId(DEMANDS);
		JSONObject d = new JSONObject().put("id", id).put("uid", u.get("id"))
				.put("prono", String.format("XQ%s%04d", new SimpleDateFormat("yyyyMM").format(new Date()), id))
				.put("title", r.str("title").trim()).put("details", r.str("details").trim())
				.put("parent", parent.getInt("id")).put("parent_name", parent.getString("name"))
				.put("category", category.getInt("id")).put("category_name", category.getString("name"))
				.put("budget", negotiable ? "negotiable" : "amount").put("budget_val", negotiable ? "" : budget)
				.put("province", province.getInt("id")).put("city", city.getInt("id")).put("district", district.getInt("id"))
				.put("province_name", province.getString("name")).put("city_name", city.getString("name"))
				.put("status", 1).put("created_at", StubServer.now()).put("end_at", "0000-00-00");
		s.list(DEMANDS).put(d);
		return new JSONObject().put("status", 1).put("msg", "需求发布成功");
	}

	static JSONObject row(JSONObject d) throws Exception {
		return new JSONObject().put("id", d.optString("id")).put("title", d.optString("title"))
				.put("budget", d.optString("budget")).put("budget_val", d.optString("budget_val"));
	}

	static Object expert(StubServer s, Req r, JSONObject u) throws Exception {
		if (u.optInt("expert") != 1) return StubServer.fail("您还不是专家");
		JSONArray out = new JSONArray();
		JSONArray p = page(select(s, DEMANDS, d -> d.optInt("status") == 13 || d.optInt("status") == 14), r);
		for (int i = 0; i < p.length(); i++) out.put(row(p.getJSONObject(i)));
		return StubServer.ok(out);
	}

	static Object myDemands(StubServer s, Req r, JSONObject u) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray p = page(select(s, DEMANDS, d -> d.optString("uid").equals(u.optString("id"))), r);
		for (int i = 0; i < p.length(); i++) {
			JSONObject d = p.getJSONObject(i);
			out.put(new JSONObject().put("id", d.getInt("id")).put("title", d.optString("title"))
					.put("status", d.optInt("status")).put("created_at", d.optString("created_at")));
		}
		return StubServer.ok(out);
	}

	/** One of my demands, followed by the docking applications made on it. */
	static Object demandTenders(StubServer s, Req r, JSONObject u) throws Exception {
		JSONObject d = s.find(DEMANDS, "id", r.integer("id"));
		if (d == null || !d.optString("uid").equals(u.optString("id"))) return StubServer.fail("需求不存在");
		JSONArray out = new JSONArray().put(view(d));
		for (JSONObject t : select(s, TENDERS, t -> t.optString("demand_id").equals(d.optString("id")) && t.optInt("negdte") == 0)) {
			out.put(new JSONObject().put("id", t.getInt("id")).put("details", t.optString("details"))
					.put("nickname", nickname(s, t.opt("uid"))).put("created_at", t.optString("created_at")));
		}
		return StubServer.ok(out);
	}

	static Object myTenders(StubServer s, Req r, JSONObject u, boolean hidden) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray p = page(select(s, TENDERS, t -> t.optString("uid").equals(u.optString("id"))
				&& (t.optInt("negdte") == 1) == hidden), r);
		for (int i = 0; i < p.length(); i++) {
			JSONObject t = p.getJSONObject(i);
			JSONObject d = s.find(DEMANDS, "id", t.opt("demand_id"));
			out.put(new JSONObject().put("id", t.getInt("id")).put("demand_id", t.optString("demand_id"))
					.put("title", d == null ? "" : d.optString("title")).put("status", d == null ? 0 : d.optInt("status"))
					.put("created_at", t.optString("created_at")));
		}
		return StubServer.ok(out);
	}

	/** The demand of one of my dockings, and the docking itself (its id is the tid to cancel / restore). */
	static Object tenderDemand(StubServer s, Req r, JSONObject u) throws Exception {
		List<JSONObject> mine = select(s, TENDERS, t -> t.optString("demand_id").equals(r.str("id"))
				&& t.optString("uid").equals(u.optString("id")));
		JSONObject d = s.find(DEMANDS, "id", r.str("id"));
		if (mine.isEmpty() || d == null) return StubServer.fail("没有找到对接记录");
		JSONObject t = mine.get(0);
		return StubServer.ok(new JSONArray().put(view(d)).put(new JSONObject().put("id", t.getInt("id"))
				.put("details", t.optString("details")).put("negdte", t.optInt("negdte")).put("created_at", t.optString("created_at"))));
	}

	static Object hide(StubServer s, Req r, JSONObject u, boolean hide) throws Exception {
		JSONObject t = s.find(TENDERS, "id", r.str("tid"));
		if (t == null || !t.optString("uid").equals(u.optString("id"))) return StubServer.fail("没有找到对接记录");
		if ((t.optInt("negdte") == 1) == hide) return StubServer.fail(hide ? "该对接已取消" : "该对接未取消");
		t.put("negdte", hide ? 1 : 0);
		return new JSONObject().put("status", 1).put("msg", hide ? "已取消对接" : "已恢复对接");
	}
}
