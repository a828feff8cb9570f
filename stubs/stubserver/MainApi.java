// A stand-in for the app's backend server: the endpoints of the main screen (home page, demand hall,
// services hall, the My tab's summary). See StubServer.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MainApi {

	static final int PAGE = 5;

	static void register(StubServer s) {
		// Page 1: [banners, latest demands]; later pages: the demands alone, as a flat array.
		s.route("/home", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject d : newestFirst(s.list("demands"))) {
				items.put(new JSONObject().put("id", d.getInt("id")).put("title", d.getString("title"))
						.put("province_name", d.optString("province_name", "null"))
						.put("city_name", d.optString("city_name", "null")));
			}
			int page = Math.max(r.integer("page"), 1);
			if (page > 1) {
				return StubServer.ok(StubServer.page(items, page, PAGE));
			}
			JSONArray banners = new JSONArray();
			JSONArray all = s.list("banners");
			for (int i = 0; i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				banners.put(new JSONObject().put("image", b.getString("image")).put("url", b.getString("url")));
			}
			return StubServer.ok(new JSONArray().put(banners).put(StubServer.page(items, 1, PAGE)));
		});

		// The demand hall: [demands, first-level categories, provinces]. category is a second-level id,
		// area a province id, status "" / "release" / "finish".
		s.route("/require/list", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject d : newestFirst(s.list("demands"))) {
				if (!d.getString("title").contains(r.str("k"))
						|| r.str("category").length() > 0 && !r.str("category").equals(d.optString("category"))
						|| r.str("area").length() > 0 && !r.str("area").equals(d.optString("province"))
						|| !inStatus(r.str("status"), d.optInt("status"))) {
					continue;
				}
				items.put(new JSONObject().put("id", d.getInt("id")).put("title", d.getString("title"))
						.put("budget", d.getString("budget")).put("budget_val", d.optString("budget_val")));
			}
			return StubServer.ok(new JSONArray().put(StubServer.page(items, r.integer("page"), PAGE))
					.put(s.idNames("demand_categories", 0)).put(s.provinces()));
		});

		// The second-level demand categories under cid, as data[0].
		s.route("/require/category", r -> {
			JSONArray kids = s.idNames("demand_categories", r.integer("cid"));
			if (r.integer("cid") == 0 || kids.length() == 0) {
				return StubServer.fail("该分类下没有子分类");
			}
			return StubServer.ok(new JSONArray().put(kids));
		});

		// The services hall: [services, first-level categories led by "全部" (id 0: no filter), provinces].
		// cid is a category of any level, area a province id.
		s.route("/service/list", r -> {
			String cid = r.str("cid");
			JSONArray items = new JSONArray();
			for (JSONObject v : newestFirst(s.list("services"))) {
				boolean inCat = cid.length() == 0 || cid.equals("0") || cid.equals(v.optString("parent"))
						|| cid.equals(v.optString("category")) || cid.equals(v.optString("categorytwo"));
				if (!v.getString("title").contains(r.str("k")) || !inCat
						|| r.str("area").length() > 0 && !r.str("area").equals(v.optString("province"))) {
					continue;
				}
				items.put(new JSONObject().put("id", v.getInt("id")).put("title", v.getString("title"))
						.put("btitle", v.optString("btitle")).put("cat_name", v.optString("cat_name"))
						.put("province_name", v.optString("province_name", "null"))
						.put("city_name", v.optString("city_name", "null")));
			}
			JSONArray cats = new JSONArray().put(new JSONObject().put("id", 0).put("name", "全部"));
			JSONArray top = s.idNames("service_categories", 0);
			for (int i = 0; i < top.length(); i++) {
				cats.put(top.get(i));
			}
			return StubServer.ok(new JSONArray().put(StubServer.page(items, r.integer("page"), PAGE))
					.put(cats).put(s.provinces()));
		});

		// The second-level service categories under cid, each with its third level as catethree.
		s.route("/service/category", r -> {
			JSONArray kids = s.idNames("service_categories", r.integer("cid"));
			if (r.integer("cid") == 0 || kids.length() == 0) {
				return StubServer.fail("该分类下没有子分类");
			}
			for (int i = 0; i < kids.length(); i++) {
				kids.getJSONObject(i).put("catethree", s.idNames("service_categories", kids.getJSONObject(i).getInt("id")));
			}
			return StubServer.ok(kids);
		});

		// The My tab's summary of the logged-in user, as data[0]; the avatar as a full URL.
		s.userRoute("/manager/user-info", (r, u) -> {
			String avatar = u.optString("avatar");
			if (!avatar.startsWith("http")) {
				avatar = s.url() + "/avatar/" + avatar;
			}
			return StubServer.ok(new JSONArray().put(new JSONObject().put("id", u.getInt("id"))
					.put("nickname", u.optString("nickname")).put("avatar", avatar)
					.put("useful_points", u.optInt("useful_points")).put("authen", u.optString("authen", "D"))
					.put("type", u.getString("type")).put("expert", u.optInt("expert"))));
		});
	}

	// 已发布: 1, 12, 16, 17; 已完成: 3, 31, 32, 4, 41, 5, 6.
	private static boolean inStatus(String wanted, int status) {
		if (wanted.equals("release")) {
			return status == 1 || status == 12 || status == 16 || status == 17;
		}
		if (wanted.equals("finish")) {
			return status == 3 || status == 31 || status == 32 || status == 4 || status == 41 || status == 5
					|| status == 6;
		}
		return true;
	}

	// Newest first: by created_at, then by id.
	private static List<JSONObject> newestFirst(JSONArray all) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i) != null) {
				out.add(all.optJSONObject(i));
			}
		}
		out.sort((a, b) -> {
			int c = b.optString("created_at").compareTo(a.optString("created_at"));
			return c != 0 ? c : b.optInt("id") - a.optInt("id");
		});
		return out;
	}
}
