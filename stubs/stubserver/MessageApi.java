// A stand-in for the app's backend server: the endpoints of messages, questions, site notices and
// company news (see StubServer). Threads are the messages written through /manager/msg/write (one
// thread per btob), questions are those asked on demands (list "queries"), notices come from the
// sample data, company news is list "company_news".
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageApi {
	static final int SIZE = 10;

	static void register(StubServer s) {
		// One row per thread the user takes part in, showing its latest message; latest thread first.
		s.userRoute("/manager/msg/index", (r, me) -> {
			int uid = me.getInt("id");
			List<JSONObject> latest = new ArrayList<>();
			for (JSONObject m : s.select("messages", m -> m.getInt("author") == uid || m.getInt("otherpart") == uid)) {
				latest.removeIf(l -> l.optInt("btob") == m.optInt("btob"));
				latest.add(m);
			}
			JSONArray rows = new JSONArray();
			for (int i = latest.size() - 1; i >= 0; i--) {
				JSONObject m = latest.get(i);
				rows.put(new JSONObject().put("btob", m.getInt("btob")).put("detail", m.getString("detail"))
						.put("created_at", m.getString("created_at")));
			}
			return StubServer.ok(StubServer.page(rows, r.integer("page"), SIZE));
		});

		// The messages of one thread, oldest first, as data[0].
		s.userRoute("/manager/msg/msg-detail", (r, me) -> {
			int uid = me.getInt("id");
			JSONArray thread = new JSONArray();
			for (JSONObject m : s.select("messages", m -> m.optString("btob").equals(r.str("btob")))) {
				if (m.getInt("author") != uid && m.getInt("otherpart") != uid) {
					return StubServer.fail("留言不存在");
				}
				JSONObject author = s.find("users", "id", m.getInt("author"));
				thread.put(new JSONObject().put("author", m.getInt("author")).put("otherpart", m.getInt("otherpart"))
						.put("btob", m.getInt("btob")).put("boothscase", m.getString("boothscase"))
						.put("detail", m.getString("detail")).put("created_at", m.getString("created_at"))
						.put("usrs", new JSONObject().put("nickname", author == null ? "" : author.getString("nickname"))));
			}
			if (thread.length() == 0) {
				return StubServer.fail("留言不存在");
			}
			return StubServer.ok(new JSONArray().put(thread));
		});

		// Questions the user asked, newest first; title is the demand's.
		s.userRoute("/manager/demand/query", (r, me) -> {
			JSONArray rows = new JSONArray();
			for (JSONObject q : StubServer.newestFirst(s.select("queries", q -> q.getInt("uid") == me.getInt("id")))) {
				JSONObject d = s.find("demands", "id", q.getInt("demand_id"));
				rows.put(new JSONObject().put("id", q.getInt("id")).put("title", d == null ? "" : d.getString("title"))
						.put("status", q.getInt("status")).put("created_at", q.getString("created_at")));
			}
			return StubServer.ok(StubServer.page(rows, r.integer("page"), SIZE));
		});

		s.route("/manager/demand/query-details", r -> {
			JSONObject q = question(s, r, false);
			if (q == null) {
				return StubServer.fail("提问不存在");
			}
			return StubServer.ok(new JSONObject().put("query", q.getString("query")).put("detail", q.getString("detail"))
					.put("created_at", q.getString("created_at")));
		});

		// Questions asked on the user's demands, newest first.
		s.userRoute("/manager/demand/answer", (r, me) -> {
			JSONArray rows = new JSONArray();
			for (JSONObject q : StubServer.newestFirst(s.select("queries", q -> ownsDemand(s, me, q)))) {
				rows.put(new JSONObject().put("id", q.getInt("id")).put("query", q.getString("query"))
						.put("status", q.getInt("status")).put("created_at", q.getString("created_at")));
			}
			return StubServer.ok(StubServer.page(rows, r.integer("page"), SIZE));
		});

		s.route("/manager/demand/answer-details", r -> {
			JSONObject q = question(s, r, true);
			if (q == null) {
				return StubServer.fail("提问不存在");
			}
			return StubServer.ok(new JSONObject().put("query", q.getString("query")).put("detail", q.getString("detail"))
					.put("status", q.getInt("status")).put("created_at", q.getString("created_at")));
		});

		// The demand's owner answers a question once; status 1 = unanswered, 2 = answered.
		s.route("/manager/demand/query-answer", r -> {
			JSONObject q = question(s, r, true);
			if (q == null) {
				return StubServer.fail("提问不存在");
			}
			if (q.getInt("status") == 2) {
				return StubServer.fail("该提问已回答");
			}
			if (r.str("details").trim().length() == 0) {
				return StubServer.fail("请输入回答内容");
			}
			q.put("detail", r.str("details").trim()).put("status", 2);
			return StubServer.ok(null).put("msg", "回答成功");
		});

		// Site notices, newest first, as data[0].
		s.userRoute("/manager/msg/notifi", (r, me) -> {
			JSONArray rows = new JSONArray();
			for (JSONObject n : notices(s)) {
				rows.put(new JSONObject().put("id", n.getInt("id")).put("details", n.getString("details"))
						.put("created_at", n.getString("created_at")));
			}
			return StubServer.ok(new JSONArray().put(StubServer.page(rows, r.integer("page"), SIZE)));
		});

		// One notice and its neighbours in the list's order ("0" for none): prev is the one above, next the one below.
		s.userRoute("/manager/msg/notifi-detail", (r, me) -> {
			List<JSONObject> all = notices(s);
			for (int i = 0; i < all.size(); i++) {
				JSONObject n = all.get(i);
				if (n.optString("id").equals(r.str("nid"))) {
					String prev = i > 0 ? all.get(i - 1).optString("id") : "0";
					String next = i < all.size() - 1 ? all.get(i + 1).optString("id") : "0";
					return StubServer.ok(new JSONArray()
							.put(new JSONObject().put("details", n.getString("details")).put("created_at", n.getString("created_at")))
							.put(new JSONObject().put("next", next).put("prev", prev)));
				}
			}
			return StubServer.fail("站内信不存在");
		});

		// The company's own news, newest first.
		s.userRoute("/manager/news/index", (r, me) -> {
			JSONArray rows = new JSONArray();
			for (JSONObject n : StubServer.newestFirst(s.select("company_news", n -> n.getInt("uid") == me.getInt("id")))) {
				rows.put(new JSONObject().put("id", n.getInt("id")).put("news_title", n.getString("news_title"))
						.put("cat_name", n.getString("cat_name")).put("created_at", n.getString("created_at")));
			}
			return StubServer.ok(StubServer.page(rows, r.integer("page"), SIZE));
		});

		s.route("/manager/news/category", r -> {
			JSONArray rows = new JSONArray();
			for (JSONObject c : s.select("news_categories", c -> true)) {
				rows.put(new JSONObject().put("id", c.getInt("id")).put("cat_name", c.getString("cat_name")));
			}
			return StubServer.ok(rows);
		});

		s.userRoute("/manager/news/create", (r, me) -> {
			if (r.str("title").trim().length() == 0) {
				return StubServer.fail("请先填写新闻标题");
			}
			if (r.str("details").trim().length() == 0) {
				return StubServer.fail("请填写新闻内容");
			}
			JSONObject cat = s.find("news_categories", "id", r.integer("cat"));
			if (cat == null) {
				return StubServer.fail("请选择新闻分类");
			}
			s.list("company_news").put(new JSONObject().put("id", s.nextId("company_news")).put("uid", me.getInt("id"))
					.put("news_title", r.str("title").trim()).put("cat", cat.getInt("id"))
					.put("cat_name", cat.getString("cat_name")).put("news_content", r.str("details"))
					.put("created_at", StubServer.now()));
			return StubServer.ok(null).put("msg", "发布成功");
		});
	}

	static List<JSONObject> notices(StubServer s) throws Exception {
		List<JSONObject> all = s.select("notices", n -> true);
		all.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
		return all;
	}

	static boolean ownsDemand(StubServer s, JSONObject me, JSONObject q) throws Exception {
		JSONObject d = s.find("demands", "id", q.getInt("demand_id"));
		return d != null && d.getInt("uid") == me.getInt("id");
	}

	/** The question dqid, if the user asked it (owner false) or owns its demand (owner true); else null. */
	static JSONObject question(StubServer s, Req r, boolean owner) throws Exception {
		JSONObject me = r.user();
		JSONObject q = s.find("queries", "id", r.integer("dqid"));
		if (me == null || q == null) {
			return null;
		}
		return (owner ? ownsDemand(s, me, q) : q.getInt("uid") == me.getInt("id")) ? q : null;
	}
}
