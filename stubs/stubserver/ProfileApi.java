// A stand-in for the app's backend server: the endpoints of one area of the app (see StubServer).
// Profile: the personal or company profile, its save, avatar, verification (cert) and qualifications.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class ProfileApi {

	static void register(StubServer s) {
		// The profile in entries: [0] the account, [1] the person or company, [2] a company's industries.
		s.userRoute("/manager/basic/user-info", (r, u) -> {
			JSONArray data = new JSONArray().put(pick(u, "nickname", "email", "mobile"));
			if (company(u)) {
				data.put(pick(u, "scope", "capital", "name", "province_name", "city_name", "district_name", "info",
						"province", "city", "district", "tel", "code", "ext"));
				data.put(new JSONObject().put("boothpcate", cats(s, u)));
			} else {
				data.put(pick(u, "name", "sex", "province_name", "city_name", "district_name", "province", "city",
						"district", "isopen", "code", "tel", "ext", "qq", "birth"));
			}
			return StubServer.ok(data);
		});

		// Saves every field but the mobile (that changes through /manager/basic/mobile-edit).
		s.userRoute("/manager/basic/info", (r, u) -> {
			if (r.str("nickname").trim().isEmpty()) {
				return StubServer.fail("请填写昵称");
			}
			if (!r.str("email").isEmpty() && !r.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return StubServer.fail("邮箱格式不正确");
			}
			JSONObject p = s.find("areas", "id", r.integer("province"));
			JSONObject c = s.find("areas", "id", r.integer("city"));
			JSONObject d = s.find("areas", "id", r.integer("district"));
			// A municipality's city is the province itself; every level below must lie in the one above.
			boolean area = r.integer("province") == 0 && r.integer("city") == 0 && r.integer("district") == 0
					|| p != null && p.getInt("pid") == 0 && c != null && (c == p || c.getInt("pid") == p.getInt("id"))
					&& (d == null ? r.integer("district") == 0 : d.getInt("pid") == c.getInt("id"));
			if (!area) {
				return StubServer.fail("请选择完整的地区");
			}
			if (company(u)) {
				JSONArray ids = r.raw("category_id") instanceof JSONArray ? (JSONArray) r.raw("category_id") : new JSONArray();
				JSONArray cats = new JSONArray();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject cat = s.find("industries", "id", ids.get(i));
					if (cat != null) {
						cats.put(new JSONObject().put("parent", cat.getInt("id")).put("parent_name", cat.getString("name")));
					}
				}
				JSONObject owner = s.find("companies", "uid", u.getInt("id"));
				if (ids.length() > 0) { // the app sends no ids unless its industry chooser was opened
					(owner != null ? owner : u).put("cats", cats);
				}
				u.put("scope", r.integer("scope")).put("capital", r.str("capital")).put("info", r.str("info"));
			} else {
				if (!r.str("birth").isEmpty() && !r.str("birth").matches("\\d{4}-\\d{2}-\\d{2}")) {
					return StubServer.fail("生日格式不正确");
				}
				u.put("sex", r.str("sex")).put("birth", r.str("birth").isEmpty() ? "0000-00-00" : r.str("birth"))
						.put("qq", r.str("qq")).put("isopen", r.integer("isopen"));
			}
			u.put("nickname", r.str("nickname")).put("name", r.str("name")).put("email", r.str("email"))
					.put("code", r.str("code")).put("tel", r.str("tel")).put("ext", r.str("ext"))
					.put("province", r.integer("province")).put("city", r.integer("city"))
					.put("district", r.integer("district")).put("province_name", p == null ? "" : p.getString("name"))
					.put("city_name", c == null ? "" : c.getString("name"))
					.put("district_name", d == null ? "" : d.getString("name"));
			// A company's entry in the company list shows the same contact and area.
			JSONObject booth = company(u) ? s.find("companies", "uid", u.getInt("id")) : null;
			for (String k : new String[] {"name", "province", "city", "district", "province_name", "city_name", "district_name"}) {
				if (booth != null) {
					booth.put(k, u.get(k));
				}
			}
			return StubServer.ok(null).put("msg", "保存成功");
		});

		s.route("/company/category", r -> {
			JSONArray out = new JSONArray();
			JSONArray all = s.list("industries");
			for (int i = 0; i < all.length(); i++) {
				out.put(pick(all.getJSONObject(i), "id", "name"));
			}
			return StubServer.ok(out);
		});

		// The avatar: the My tab loads it from /avatar/ + the stored name.
		s.userRoute("/manager/basic/upload", (r, u) -> {
			String name = store(s, r, "/avatar/");
			if (name == null) {
				return StubServer.fail("请上传 PNG 或 JPG 图片");
			}
			u.put("avatar", name);
			return StubServer.ok(null).put("msg", "头像设置成功");
		});

		// Verification: the picture is served at /data/cert/<name>; authen A waits for review.
		s.userRoute("/manager/basic/cert", (r, u) -> {
			if (u.optString("authen").equals("Y")) {
				return StubServer.fail("您已通过认证，无需重复提交");
			}
			String name = store(s, r, "/data/cert/");
			if (name == null) {
				return StubServer.fail("请上传 PNG 或 JPG 图片");
			}
			u.put("cert", new JSONObject().put("path", "cert/").put("name", name)).put("authen", "A");
			return StubServer.ok(null).put("msg", "提交成功，请等待审核");
		});

		s.userRoute("/manager/basic/user-cert", (r, u) -> {
			JSONObject cert = u.optJSONObject("cert");
			if (cert == null) {
				return StubServer.fail("您还没有提交认证");
			}
			return StubServer.ok(pick(cert, "path", "name").put("authen", u.getString("authen"))).put("msg", "获取成功");
		});

		s.userRoute("/manager/basic/delete-cert", (r, u) -> {
			if (u.remove("cert") == null) {
				return StubServer.fail("您还没有提交认证");
			}
			u.put("authen", "D");
			return StubServer.ok(null).put("msg", "删除成功");
		});

		// Qualifications: the picture is served at /data/qualifica/<name>; the newest comes first.
		s.userRoute("/manager/basic/qualifica", (r, u) -> {
			if (r.str("title").trim().isEmpty()) {
				return StubServer.fail("请填写资质名称");
			}
			String name = store(s, r, "/data/qualifica/");
			if (name == null) {
				return StubServer.fail("请上传 PNG 或 JPG 图片");
			}
			int id = s.nextId("qualifications");
			s.list("qualifications").put(new JSONObject().put("id", id).put("upload_id", id).put("uid", u.getInt("id"))
					.put("path", "qualifica/").put("name", name).put("title", r.str("title").trim()));
			return StubServer.ok(null).put("msg", "资质上传成功");
		});

		s.userRoute("/manager/basic/user-qualifica", (r, u) -> {
			JSONArray out = new JSONArray();
			JSONArray all = s.list("qualifications");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.getJSONObject(i).getInt("uid") == u.getInt("id")) {
					out.put(pick(all.getJSONObject(i), "path", "name", "title", "upload_id"));
				}
			}
			return StubServer.ok(out).put("msg", "获取成功");
		});
	}

	static boolean company(JSONObject u) {
		return u.optString("type").equals("FC") || u.optString("type").equals("AC");
	}

	// A company's industries: on its company entry when it has one, else on the user.
	static JSONArray cats(StubServer s, JSONObject u) throws Exception {
		JSONObject booth = s.find("companies", "uid", u.getInt("id"));
		JSONArray cats = (booth != null ? booth : u).optJSONArray("cats");
		return cats == null ? new JSONArray() : cats;
	}

	static JSONObject pick(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.has(k) ? from.get(k) : "");
		}
		return o;
	}

	// Stores the uploaded picture (field "file") under dir; returns its name, or null if it is no PNG or JPEG.
	static String store(StubServer s, Req r, String dir) {
		byte[] b = r.file("file");
		boolean png = b != null && b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
		boolean jpg = b != null && b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
		if (!png && !jpg) {
			return null;
		}
		String name = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + (png ? ".png" : ".jpg");
		s.putFile(dir + name, b);
		return name;
	}
}
