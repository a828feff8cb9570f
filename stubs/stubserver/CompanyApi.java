// A stand-in for the app's backend server: the endpoints of one area of the app (see StubServer):
// the company list, a company's details, company sign-up, and news.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CompanyApi {

	static final int PAGE_SIZE = 10;

	static void register(StubServer s) {
		// data = [companies of the page, industries {id, name}, regions {area_id, area_name}].
		s.route("/company/list", r -> {
			JSONArray found = new JSONArray();
			JSONArray all = s.list("companies");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject c = all.getJSONObject(i);
				if (c.getString("title").contains(r.str("k")) && (r.str("cid").length() == 0 || inIndustry(c, r.str("cid")))
						&& (r.str("area").length() == 0 || c.optString("province").equals(r.str("area")))) {
					found.put(c);
				}
			}
			return StubServer.ok(new JSONArray().put(StubServer.page(found, r.integer("page"), PAGE_SIZE))
					.put(s.list("industries")).put(s.provinces()));
		});

		s.route("/company/detail", r -> {
			JSONObject c = s.find("companies", "id", r.str("booth_id"));
			if (c == null) {
				return StubServer.fail("企业不存在");
			}
			JSONObject u = s.find("users", "id", c.getInt("uid"));
			JSONArray cats = new JSONArray();
			for (int i = 0; i < c.getJSONArray("cats").length(); i++) {
				cats.put(new JSONObject().put("booth_id", c.getInt("id"))
						.put("parent_name", c.getJSONArray("cats").getJSONObject(i).getString("parent_name")));
			}
			return StubServer.ok(new JSONObject().put("title", c.getString("title")).put("details", c.getString("details"))
					.put("uinfo", new JSONObject().put("address", c.getString("address")).put("name", c.getString("name"))
							.put("uid", c.getInt("uid")).put("isopen", c.getInt("isopen")))
					.put("boothcate", cats)
					.put("usrs", new JSONObject().put("mobile", u.getString("mobile")).put("avatar", u.getString("avatar")))
					.put("countcase", count(s.list("services"), c.getInt("uid")))
					.put("countnews", count(s.list("company_news"), c.getInt("uid"))));
		});

		// A logged-in user signs up with the token; anyone else with a mobile and the SMS code sent
		// for "info", which makes (or finds) the account for that mobile.
		s.route("/company/create", r -> {
			JSONObject me;
			if (r.str("token").length() > 0) {
				me = r.user();
				if (me == null) {
					return StubServer.fail("请先登录");
				}
			} else {
				if (!s.checkSms(r.str("mobile"), "info", r.str("mverify"))) {
					return StubServer.fail("验证码错误");
				}
				me = s.find("users", "mobile", r.str("mobile"));
			}
			JSONArray ids = r.raw("category_id") instanceof JSONArray ? (JSONArray) r.raw("category_id") : new JSONArray();
			if (r.str("title").trim().length() == 0 || r.str("username").trim().length() == 0) {
				return StubServer.fail("请填写公司名称和联系人");
			}
			if (ids.length() == 0) {
				return StubServer.fail("请选择从事行业");
			}
			JSONObject province = s.find("areas", "id", r.integer("province"));
			if (province == null || province.optInt("pid") != 0) {
				return StubServer.fail("请选择省份");
			}
			if (me != null && s.find("companies", "uid", me.getInt("id")) != null) {
				return StubServer.fail("该账号已入驻企业");
			}
			JSONArray cats = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				JSONObject ind = s.find("industries", "id", ids.getInt(i));
				if (ind == null) {
					return StubServer.fail("行业不存在");
				}
				cats.put(new JSONObject().put("parent", ind.getInt("id")).put("parent_name", ind.getString("name")));
			}
			if (me == null) {
				me = new JSONObject().put("id", s.nextId("users")).put("mobile", r.str("mobile")).put("password", "")
						.put("nickname", r.str("title")).put("name", r.str("username")).put("avatar", "")
						.put("useful_points", 0).put("authen", "N").put("expert", 0).put("isopen", 0)
						.put("created_at", StubServer.now());
				s.list("users").put(me);
			}
			me.put("type", "FC");
			JSONObject city = s.find("areas", "id", r.integer("city"));
			JSONObject district = s.find("areas", "id", r.integer("district"));
			// A municipality is its own (only) city.
			String cityName = city == null ? "" : city.getString("name");
			String districtName = district == null ? "" : district.getString("name");
			s.list("companies").put(new JSONObject().put("id", s.nextId("companies")).put("uid", me.getInt("id"))
					.put("title", r.str("title")).put("details", "").put("name", r.str("username"))
					.put("address", province.getString("name") + (city == province ? "" : cityName) + districtName + r.str("details"))
					.put("capital", r.str("capital")).put("scope", r.str("scope")).put("isopen", 0).put("cats", cats)
					.put("province", province.getInt("id")).put("city", r.integer("city")).put("district", r.integer("district"))
					.put("province_name", province.getString("name")).put("city_name", cityName)
					.put("district_name", districtName).put("created_at", StubServer.now()));
			return StubServer.ok(null).put("msg", "入驻成功");
		});

		s.route("/news/list", r -> {
			JSONArray all = s.list("news");
			JSONArray newest = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				newest.put(all.get(i));
			}
			return StubServer.ok(StubServer.page(newest, r.integer("page"), PAGE_SIZE));
		});

		s.route("/news/detail", r -> {
			JSONObject n = s.find("news", "id", r.str("new_id"));
			return n == null ? StubServer.fail("资讯不存在") : StubServer.ok(n);
		});

		// A company's own news, read from its news management.
		s.userRoute("/company/news-detail", (r, me) -> {
			JSONObject n = s.find("company_news", "id", r.str("newid"));
			if (n == null || n.getInt("uid") != me.getInt("id")) {
				return StubServer.fail("新闻不存在");
			}
			return StubServer.ok(new JSONObject().put("news_title", n.getString("news_title"))
					.put("cname", new JSONObject().put("cat_name", n.getString("cat_name")))
					.put("created_at", n.getString("created_at")).put("news_content", n.getString("news_content")));
		});
	}

	private static boolean inIndustry(JSONObject company, String cid) {
		JSONArray cats = company.optJSONArray("cats");
		for (int i = 0; cats != null && i < cats.length(); i++) {
			if (cats.optJSONObject(i).optString("parent").equals(cid)) {
				return true;
			}
		}
		return false;
	}

	private static int count(JSONArray items, int uid) {
		int n = 0;
		for (int i = 0; i < items.length(); i++) {
			if (items.optJSONObject(i).optInt("uid") == uid) {
				n++;
			}
		}
		return n;
	}
}
