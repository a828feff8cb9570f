// A stand-in for the app's backend server: the endpoints of the My tab's screens (see StubServer):
// feedback, and listing and deleting one's bookmarks (made through /manager/personal/favorites).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class MyApi {
	static final int SIZE = 10;

	static void register(StubServer s) {
		// Feedback works logged out: the app sends no token.
		s.route("/recommend", r -> {
			if (r.str("contact").trim().length() == 0) {
				return StubServer.fail("请填写联系方式");
			}
			if (r.str("details").trim().length() == 0) {
				return StubServer.fail("请填写反馈内容");
			}
			s.list("feedback").put(new JSONObject().put("id", s.nextId("feedback")).put("contact", r.str("contact"))
					.put("details", r.str("details")).put("created_at", StubServer.now()));
			return StubServer.ok(null).put("msg", "感谢您的反馈");
		});

		// The user's bookmarks, newest first: {id (the bookmark row), fid (the demand or service), type, title, created_at}.
		s.userRoute("/manager/personal/my-favorites", (r, me) -> {
			JSONArray mine = new JSONArray();
			JSONArray favs = s.list("favorites");
			for (int i = favs.length() - 1; i >= 0; i--) {
				JSONObject f = favs.getJSONObject(i);
				if (f.getInt("uid") == me.getInt("id")) {
					mine.put(new JSONObject().put("id", f.getInt("id")).put("fid", f.getInt("fid"))
							.put("type", f.getString("type")).put("title", f.getString("title"))
							.put("created_at", f.getString("created_at")));
				}
			}
			return StubServer.ok(StubServer.page(mine, r.integer("page"), SIZE));
		});

		// The app sends the bookmark row's id as "fid".
		s.userRoute("/manager/personal/unfavorites", (r, me) -> {
			JSONArray favs = s.list("favorites");
			for (int i = 0; i < favs.length(); i++) {
				JSONObject f = favs.getJSONObject(i);
				if (f.getInt("id") == r.integer("fid") && f.getInt("uid") == me.getInt("id")) {
					favs.remove(i);
					return StubServer.ok(null).put("msg", "已取消收藏");
				}
			}
			return StubServer.fail("收藏不存在");
		});
	}
}
