/*
 * Exercises the demand screens against the server: viewing, bookmarking, sharing and asking about
 * a demand, applying to dock, publishing, and the lists of my demands, my dockings and hidden
 * dockings. Helpers open a detail screen and wait for its title, wait for a list to hold an exact
 * row count, choose a named row in a bottom picker, and read the newest record of a server list.
 * Failure tests replace a route with answer or flaky, then check that the pull-to-refresh layout
 * settles and what the list holds. Users 13800000001 and 13800000003 have ids 1 and 3, judged by
 * the uid checks.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xianji.View.PullToRefreshLayout_two;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import stubserver.StubServer;

/** Demands: details, bookmark, share, ask, apply to dock, publish, management, my demands, my dockings. */
public class DemandTest extends ServerTestBase {

	/**
	 * The title fills only once the detail reply has arrived, so callers see loaded fields.
	 */
	private Main_XuQiu_DetailsActivity details(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Main_XuQiu_DetailsActivity.class);
		Main_XuQiu_DetailsActivity a = open(i.putExtra("xuqiu_id", id));
		waitFor(() -> text(a, R.id.textView_xuqiu_detail_title).length() > 0);
		return a;
	}

	/** Waits for the list to show n rows and returns it. */
	private ListView waitRows(Activity a, int id, int n) {
		ListView l = (ListView) a.findViewById(id);
		// The count must equal n exactly, so a duplicated or missing page fails the wait.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}

	/** Picks a row of the bottom picker Main_Send_XuQiuActivity opens; returns the rows it offered. */
	private int pick(Activity a, int button, String name) {
		// Opens the picker; its list is read from the popup, not from the activity's own views.
		a.findViewById(button).performClick();
		ListView l = (ListView) popup().findViewById(R.id.information_photo_listview);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row's view is built from the adapter and its place_text compared with name. The
			// first match is tapped, and the row count is returned so callers can check how many
			// choices were offered.
			TextView t = (TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.place_text);
			if (t.getText().toString().equals(name)) {
				tapRow(l, i);
				return l.getAdapter().getCount();
			}
		}
		// A name that is not offered fails the test rather than leaving the form half filled.
		throw new AssertionError("no " + name);
	}

	private JSONObject last(String key) throws Exception {
		JSONArray a = server.list(key);
		// The newest record is the last one appended; on an empty list, index -1 makes
		// getJSONObject throw a JSONException.
		return a.getJSONObject(a.length() - 1);
	}

	@Test
	public void detailsShowAnsweredQuestionsAndBookmark() throws Exception {
		// User 3 does not own demand 1; 13800000002 does, as dockingOnOwnDemandIsRefused shows.
		login("13800000003");
		Main_XuQiu_DetailsActivity a = details("1");
		assertEquals("智能仓储管理系统开发", text(a, R.id.textView_xuqiu_detail_title));
		assertEquals("软件开发", text(a, R.id.xuqiu_details_tag));
		assertEquals("已发布", text(a, R.id.fabu));
		assertEquals("服务方提问  (1)", text(a, R.id.tiwen_number));
		View row = waitRows(a, R.id.xuqiu_mylistview, 1).getAdapter().getView(0, null, null);
		// The one question shows with its answer prefixed by 回复.
		assertEquals("回复: 至少三个仓库。", ((TextView) row.findViewById(R.id.replay_contant)).getText().toString());
		a.findViewById(R.id.xuqiu_details_iamge_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The bookmark reaches the server as a favorite of type demand for demand 1.
		assertEquals(1, last("favorites").getInt("fid"));
		assertEquals("demand", last("favorites").getString("type"));
	}

	@Test
	public void detailsRefreshFinishesWhenTheServerIsDown() {
		// The layout is first allowed to settle after the opening load, so the later pull is not
		// swallowed by a refresh still running.
		View p = details("1").findViewById(R.id.xuqiu_details_PullToRefreshLayout_two);
		waitSettled(p);
		answer("/require/detail", r -> {
			throw new Exception("down");
		});
		// A pull down of 200 px starts a reload. With the detail route throwing, the layout must
		// still come back to rest.
		pull(p, 200);
		waitSettled(p);
	}

	@Test
	public void shareGoesToTheSdks() {
		Main_XuQiu_DetailsActivity a = details("2");
		a.findViewById(R.id.xuqiu_detail_share).performClick();
		AdapterView<?> grid = (AdapterView<?>) popup().findViewById(R.id.province_gridview);
		// The share grid offers 7 targets. Item 0 hands WeChat the demand's title and page URL,
		// and item 5 hands QQ the title as its summary.
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("复合材料专利布局咨询", WXAPIFactory.lastShared.message.title);
		assertTrue(WXAPIFactory.lastShared.message.mediaObject.webpageUrl.endsWith("/require/2.html"));
		grid.performItemClick(null, 5, 5);
		assertEquals("复合材料专利布局咨询", Tencent.lastShared.getString("summary"));
	}

	@Test
	public void askAQuestion() throws Exception {
		login("13800000003");
		details("1").findViewById(R.id.tiwen_button).performClick();
		Main_TiWenActivity t = follow(Main_TiWenActivity.class);
		t.findViewById(R.id.button_sumbit_xuqiu).performClick();
		// Empty text is refused on the screen.
		assertEquals("请输入详细内容", ShadowToast.getTextOfLatestToast());
		type(t, R.id.tijiao_xuqiu_details, "交付周期多长？");
		t.findViewById(R.id.button_sumbit_xuqiu).performClick();
		waitFor(t::isFinishing);
		JSONObject q = last("queries");
		assertEquals("交付周期多长？", q.getString("query"));
		// The question is stored for user 3 against demand 1 with status 1.
		assertEquals(3, q.getInt("uid"));
		assertEquals(1, q.getInt("demand_id"));
		assertEquals(1, q.getInt("status"));
	}

	@Test
	public void refusedQuestionCanBeSentAgain() {
		login("13800000003");
		// The query route refuses as if the session had expired. The toast shows, the dialog
		// closes and the screen stays open, so the question can be sent again.
		answer("/require/query", r -> StubServer.fail("登录已过期"));
		Main_TiWenActivity t = open(new Intent(RuntimeEnvironment.getApplication(), Main_TiWenActivity.class).putExtra("xuqiu_id", "1"));
		type(t, R.id.tijiao_xuqiu_details, "交付周期多长？");
		t.findViewById(R.id.button_sumbit_xuqiu).performClick();
		waitToast("登录已过期");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(t.isFinishing());
	}

	@Test
	public void applyToDock() throws Exception {
		login("13800000003");
		details("1").findViewById(R.id.shenqing_duijie).performClick();
		Main_ShengQing_DuiJieActivity d = follow(Main_ShengQing_DuiJieActivity.class);
		type(d, R.id.edittext_duijie_details, "我们有仓储系统交付经验。");
		// The checkbox starts ticked, judged by this first click making the send fail; the second
		// click ticks it again.
		d.findViewById(R.id.shengqing_duijie_checkbox).performClick();
		d.findViewById(R.id.button_duijie).performClick();
		assertEquals("请先阅读我们的协议", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.shengqing_duijie_checkbox).performClick();
		d.findViewById(R.id.button_duijie).performClick();
		waitFor(d::isFinishing);
		// The tender is stored for user 3 against demand 1.
		assertEquals(3, last("tenders").getInt("uid"));
		assertEquals(1, last("tenders").getInt("demand_id"));
	}

	@Test
	public void dockingOnOwnDemandIsRefused() {
		// User 13800000002 owns demand 1, so the server refuses the docking and the screen stays
		// open.
		login("13800000002");
		details("1").findViewById(R.id.shenqing_duijie).performClick();
		Main_ShengQing_DuiJieActivity d = follow(Main_ShengQing_DuiJieActivity.class);
		type(d, R.id.edittext_duijie_details, "自己对接");
		d.findViewById(R.id.button_duijie).performClick();
		waitFor(() -> "不能对接自己发布的需求".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
	}

	@Test
	public void loggedOutActionsOpenLogin() {
		Main_XuQiu_DetailsActivity a = details("1");
		// Logged out, bookmarking toasts and starts the login screen straight away, without
		// waiting.
		a.findViewById(R.id.xuqiu_details_iamge_collection).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Asking still opens the question screen; only sending the question leads to login.
		a.findViewById(R.id.tiwen_button).performClick();
		Main_TiWenActivity t = follow(Main_TiWenActivity.class);
		type(t, R.id.tijiao_xuqiu_details, "问题");
		t.findViewById(R.id.button_sumbit_xuqiu).performClick();
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void publishADemand() throws Exception {
		login("13800000001");
		Main_XuQiu_GuanLiActivity g = open(Main_XuQiu_GuanLiActivity.class);
		g.findViewById(R.id.relativelayout_send_xuqiu).performClick();
		Main_Send_XuQiuActivity s = follow(Main_Send_XuQiuActivity.class);
		// The first level offers 3 categories. After 技术开发, the second level offers 2, and the pair
		// is stored as category 11.
		assertEquals(3, pick(s, R.id.button_yiji_xuqiu, "技术开发"));
		assertEquals(2, pick(s, R.id.button_erji_fenlei, "软件开发"));
		type(s, R.id.edittext_title, "仓库机器人调度");
		type(s, R.id.edittext_details, "调度二十台搬运机器人。");
		type(s, R.id.edittext_yusuan, "8万元");
		pick(s, R.id.xuqiu_province_button, "广东");
		pick(s, R.id.xuqiu_city_button, "广州");
		pick(s, R.id.xuqiu_distrct_button, "天河区");
		s.findViewById(R.id.button_xuqiu_send).performClick();
		waitFor(s::isFinishing);
		// The last demand is the one just sent, carrying uid 1, the budget text as typed and
		// district 6011.
		JSONObject d = last("demands");
		assertEquals("仓库机器人调度", d.getString("title"));
		assertEquals(1, d.getInt("uid"));
		assertEquals(11, d.getInt("category"));
		assertEquals("8万元", d.getString("budget_val"));
		assertEquals(6011, d.getInt("district"));
		// it heads my demands
		Main_My_XuQiuActivity m = open(Main_My_XuQiuActivity.class);
		View row = waitRows(m, R.id.my_send_fuwu_listview, 3).getAdapter().getView(0, null, null);
		assertEquals("仓库机器人调度", ((TextView) row.findViewById(R.id.my_xuqiu_title)).getText().toString());
	}

	@Test
	public void provinceFirstStillNeedsACategory() {
		login("13800000001");
		Main_Send_XuQiuActivity s = open(Main_Send_XuQiuActivity.class);
		pick(s, R.id.xuqiu_province_button, "北京");
		// Under 北京 the city picker offers just one row.
		assertEquals(1, pick(s, R.id.xuqiu_city_button, "北京"));
		s.findViewById(R.id.button_erji_fenlei).performClick();
		// A picked area does not replace the category: both the second-level picker and sending
		// are refused.
		assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.button_xuqiu_send).performClick();
		assertEquals("请选择一级分类", ShadowToast.getTextOfLatestToast());
		// Six demands remain, so nothing reached the server.
		assertEquals(6, server.list("demands").length());
	}

	@Test
	public void expertHallFromDemandManagement() {
		login("13800000001");
		// The expert preference alone decides whether the expert hall tile shows.
		prefs().edit().putInt("expert", 0).commit();
		assertEquals(View.GONE, open(Main_XuQiu_GuanLiActivity.class).findViewById(R.id.relativelayout_zuanjia_xuqiu).getVisibility());
		prefs().edit().putInt("expert", 1).commit();
		Main_XuQiu_GuanLiActivity g = open(Main_XuQiu_GuanLiActivity.class);
		g.findViewById(R.id.relativelayout_zuanjia_xuqiu).performClick();
		Main_Expert_XuQiuTingActivity e = follow(Main_Expert_XuQiuTingActivity.class);
		ListView l = waitRows(e, R.id.expert_mylistview, 1);
		tapRow(l, 0);
		Intent i = nextStarted();
		assertEquals(Main_XuQiu_DetailsActivity.class.getName(), i.getComponent().getClassName());
		// The hall lists one demand, id 5, and tapping it opens the details with the id as a
		// string extra.
		assertEquals("5", i.getStringExtra("xuqiu_id"));
	}

	@Test
	public void expertHallFinishesOnARefusalOrABadRow() {
		login("13800000001");
		// flaky hands back a one-slot array the route reads on each request: a JSON text is served
		// as the reply, and an empty text lets the normal reply through, judged by the waits
		// below.
		String[] mode = flaky("/require/expert");
		mode[0] = "{\"status\": 0, \"msg\": \"您还不是专家\"}";
		Main_Expert_XuQiuTingActivity e = open(Main_Expert_XuQiuTingActivity.class);
		View p = e.findViewById(R.id.expert_PullToRefreshLayout_two);
		// A refusal on the first load still lets the layout settle.
		waitSettled(p);
		mode[0] = "";
		pull(p, 200);
		waitRows(e, R.id.expert_mylistview, 1);
		waitSettled(p);
		// A reply whose only row carries just a title leaves zero rows, and the refresh still
		// settles.
		mode[0] = "{\"status\": 1, \"data\": [{\"title\": \"无预算的需求\"}]}";
		pull(p, 200);
		waitSettled(p);
		assertEquals(0, count(e, R.id.expert_mylistview));
	}

	@Test
	public void myDemandsAndOneOfThem() {
		login("13800000002");
		open(Main_XuQiu_GuanLiActivity.class).findViewById(R.id.relativelayout_my_xuqiu).performClick();
		Main_My_XuQiuActivity m = follow(Main_My_XuQiuActivity.class);
		// User 2 has two demands. The second, row 1, is demand 1 with its number, budget and
		// deadline.
		ListView l = waitRows(m, R.id.my_send_fuwu_listview, 2);
		tapRow(l, 1);
		Main_My_XuQiu_DetailsActivity d = follow(Main_My_XuQiu_DetailsActivity.class);
		waitFor(() -> text(d, R.id.my_xuqiu_detail_title).length() > 0);
		assertEquals("智能仓储管理系统开发", text(d, R.id.my_xuqiu_detail_title));
		assertEquals("XQ2024050001", text(d, R.id.text_xuqiu_bianhao));
		assertEquals("20万元", text(d, R.id.my_xuqiu_details_money));
		assertEquals("2024-12-31", text(d, R.id.my_xuqiu_details_time));
	}

	@Test
	public void myDemandsAndOneOfThemFinishOnFailures() throws Exception {
		login("13800000002");
		// The detail route refuses, and its dialog must still close.
		answer("/manager/demand/tender", r -> StubServer.fail("需求不存在"));
		open(new Intent(RuntimeEnvironment.getApplication(), Main_My_XuQiu_DetailsActivity.class).putExtra("my_xuqiu_detail_id", 1));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		String[] mode = flaky("/manager/personal/demand");
		// A row carrying only a title must still let the list's layout settle.
		mode[0] = "{\"status\": 1, \"data\": [{\"title\": \"无编号的需求\"}]}";
		waitSettled(open(Main_My_XuQiuActivity.class).findViewById(R.id.my_send_fuwu_PullToRefreshLayout_two));
		mode[0] = "";
		// Nine copies of demand 1 with fresh ids take user 2 from 2 demands to 11, so the list
		// spans two pages.
		for (int i = 0; i < 9; i++) {
			server.list("demands").put(new JSONObject(server.find("demands", "id", 1).toString()).put("id", server.nextId("demands")));
		}
		pageThroughFailures(open(Main_My_XuQiuActivity.class), mode, R.id.my_send_fuwu_PullToRefreshLayout_two, R.id.my_send_fuwu_listview, 11);
	}

	@Test
	public void myDockingsCancelAndRestore() throws Exception {
		login("13800000001");
		open(Main_XuQiu_GuanLiActivity.class).findViewById(R.id.relativelayout_my_duijie_xuqiu).performClick();
		Main_My_DuiJieActivity m = follow(Main_My_DuiJieActivity.class);
		tapRow(waitRows(m, R.id.duijie_MyListview, 1), 0);
		Main_DuiJie_XuQiuActivity d = follow(Main_DuiJie_XuQiuActivity.class);
		waitFor(() -> text(d, R.id.duijie_xuqiu_title).equals("复合材料专利布局咨询"));
		assertEquals("面议", text(d, R.id.duijie_xuqiu_yusuan));
		assertEquals("取消对接", text(d, R.id.button_quxiao_duijie));
		d.findViewById(R.id.button_quxiao_duijie).performClick();
		waitFor(d::isFinishing);
		assertEquals(1, server.find("tenders", "id", 1).getInt("negdte"));
		m.findViewById(R.id.yincang_liebiao).performClick();
		Main_XuQiu_InVisibilityActivity v = follow(Main_XuQiu_InVisibilityActivity.class);
		tapRow(waitRows(v, R.id.invisiblity_duijie_MyListview, 2), 1);
		Main_DuiJie_XuQiuActivity r = follow(Main_DuiJie_XuQiuActivity.class);
		assertEquals("恢复取消对接", text(r, R.id.button_quxiao_duijie));
		waitFor(() -> text(r, R.id.duijie_xuqiu_title).equals("复合材料专利布局咨询"));
		r.findViewById(R.id.button_quxiao_duijie).performClick();
		waitFor(r::isFinishing);
		assertEquals(0, server.find("tenders", "id", 1).getInt("negdte"));
	}

	@Test
	public void myAndHiddenDockingsPageThroughFailures() throws Exception {
		login("13800000001");
		// An empty tender-demand reply must still let the docking screen for demand 2 close its
		// dialog.
		answer("/manager/personal/tender-demand", r -> StubServer.ok(new JSONArray()));
		open(new Intent(RuntimeEnvironment.getApplication(), Main_DuiJie_XuQiuActivity.class).putExtra("demand_id", "2"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Twenty copies each of tenders 1 and 2 bring both lists to the 21 rows that
		// pageOnAfterReturn pages through, ten to a page.
		for (int i = 0; i < 20; i++) {
			for (int id = 1; id <= 2; id++) {
				server.list("tenders").put(new JSONObject(server.find("tenders", "id", id).toString()).put("id", server.nextId("tenders")));
			}
		}
		pageOnAfterReturn(Main_My_DuiJieActivity.class, "/manager/personal/tender", R.id.duijie_PullToRefreshLayout_two, R.id.duijie_MyListview);
		pageOnAfterReturn(Main_XuQiu_InVisibilityActivity.class, "/manager/personal/negdte",
				R.id.invisiblity_duijie_PullToRefreshLayout_two, R.id.invisiblity_duijie_MyListview);
	}

	/** Pages a list of 21 dockings through failures; back on the screen, page 2 follows page 1 again; a refused page finishes. */
	private void pageOnAfterReturn(Class<? extends Activity> screen, String path, int pullId, int listId) {
		String[] mode = flaky(path);
		// Built with setup so that onResume runs, unlike in hiddenDockingsLoadMoreAppends.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
		pageThroughFailures(c.get(), mode, pullId, listId, 20);
		// Pause and resume reload from page 1, seen as the count going back to 10. The next
		// load-more must then bring page 2, giving 20 rather than skipping ahead.
		c.pause().resume();
		waitFor(() -> count(c.get(), listId) == 10);
		View p = c.get().findViewById(pullId);
		pull(p, -200);
		waitFor(() -> count(c.get(), listId) == 20);
		// A refused further page must still let the layout settle.
		mode[0] = "{\"status\": 0, \"msg\": \"没有更多了\"}";
		pull(p, -200);
		waitSettled(p);
	}

	@Test
	public void hiddenDockingsLoadMoreAppends() throws Exception {
		login("13800000001");
		// Eleven copies of the newest tender give the hidden list 12 rows: a page of 10 plus 2.
		for (int i = 0; i < 11; i++) {
			server.list("tenders").put(new JSONObject(last("tenders").toString()).put("id", server.nextId("tenders")));
		}
		// created only: onResume would ask for page 1 a second time, and that reply could land after page 2's
		Main_XuQiu_InVisibilityActivity v = Robolectric.buildActivity(Main_XuQiu_InVisibilityActivity.class).create().get();
		ListView l = waitRows(v, R.id.invisiblity_duijie_MyListview, 10);
		// onLoadMore is called on the layout directly rather than through a pull; it must append
		// the 2 remaining rows.
		v.onLoadMore((PullToRefreshLayout_two) v.findViewById(R.id.invisiblity_duijie_PullToRefreshLayout_two));
		waitFor(() -> l.getAdapter().getCount() == 12);
	}
}
