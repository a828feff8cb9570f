/*
 * Robolectric tests for the message screens: message threads, questions asked and received, site
 * notices, and company news publishing, run against the stub server. Tests log in as different
 * accounts to see both sides of an exchange. They reach a screen either through the My tab with
 * fromMyTab or by opening an intent with an id extra. They then wait on row text joined with "|",
 * tap rows and follow the started activity. flaky gives a one-slot mode array for a route: tests
 * write a raw JSON reply into the slot and set it back to an empty string before they expect the
 * normal data. pageThroughFailures takes that array and the total row count the list should reach.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import stubserver.StubServer;

/** Message threads, questions asked and received, site notices, company news. */
public class MessageTest extends ServerTestBase {

	void waitText(Activity a, int id, String s) {
		// waitText polls until the TextView holds exactly s.
		waitFor(() -> s.equals(text(a, id)));
	}

	/** Logs in, opens the My tab (which stores uid and account type) and returns the screen the row opens. */
	<T extends Activity> T fromMyTab(String mobile, int row, Class<T> target) {
		login(mobile);
		MainActivity m = myTab();
		// A non-empty xianji_type shows that the My tab has loaded the user info, which decides
		// which account-type rows it offers.
		waitFor(() -> prefs().getString("xianji_type", "").length() > 0);
		if (!m.findViewById(row).isShown()) {
			// the account-type rows follow the type stored by an earlier visit
			m = myTab();
		}
		click(m, row);
		return follow(target);
	}

	@Test
	public void readThreadAndReply() {
		Activity hub = fromMyTab("13800000001", R.id.my_message, Main_my_messageActivity.class);
		click(hub, R.id.relative_layout_my_liuyan);
		Activity list = follow(Main_My_LiuYanActivity.class);
		// A single row here means one thread, showing its latest message and date.
		waitFor(() -> "您好，欢迎来电咨询。".equals(rows(list, R.id.liuyan_mylistview, R.id.liuyan_details)));
		assertEquals("2024-05-09", rows(list, R.id.liuyan_mylistview, R.id.liuyan_time));
		tapRow(list.findViewById(R.id.liuyan_mylistview), 0);
		Activity thread = follow(Main_LiuYan_DetailsActivity.class);
		// Rows are oldest first: the first row is the user's own message, with linearlayout_me
		// visible, and the last is the other side's.
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.other_detail).endsWith("|您好，欢迎来电咨询。"));
		ListView l = (ListView) thread.findViewById(R.id.liuyan_detail_mylistview);
		assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.linearlayout_me).getVisibility());
		assertEquals("示例科技", ((TextView) l.getChildAt(1).findViewById(R.id.other_nickname)).getText().toString());
		// The pipe is escaped because split takes a regex, and index 0 picks the first row's
		// title.
		assertEquals("来自示例科技有限公司的提问", rows(thread, R.id.liuyan_detail_mylistview, R.id.from_title).split("\\|")[0]);
		type(thread, R.id.edittext_contant, "请发一份报价。");
		thread.findViewById(R.id.liuyan_send).performClick();
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.liuyan_detail).endsWith("|请发一份报价。"));
		// The input box is cleared once the reply has been sent.
		assertEquals("", text(thread, R.id.edittext_contant));
		// the other side sees the reply as the thread's latest message
		login("13800000002");
		Activity theirs = open(Main_My_LiuYanActivity.class);
		waitFor(() -> "请发一份报价。".equals(rows(theirs, R.id.liuyan_mylistview, R.id.liuyan_details)));
	}

	@Test
	public void myMessagesPageThroughFailures() throws Exception {
		login("13800000001");
		// Ten more threads with btob 2 to 11, added to the one already present, make 11 rows. With
		// pages of 10, that is one full page and one row on page 2.
		for (int b = 2; b <= 11; b++) {
			server.list("messages").put(new JSONObject().put("id", server.nextId("messages")).put("btob", b).put("author", 1)
					.put("otherpart", 2).put("boothscase", "").put("detail", "留言" + b).put("created_at", "2024-05-10 09:00:00"));
		}
		String[] mode = flaky("/manager/msg/index");
		pageThroughFailures(open(Main_My_LiuYanActivity.class), mode, R.id.liuyan_PullToRefreshLayout_two, R.id.liuyan_mylistview, 11);
	}

	@Test
	public void emptyReplyIsRefused() {
		login("13800000001");
		Activity thread = open(new Intent(RuntimeEnvironment.getApplication(), Main_LiuYan_DetailsActivity.class)
				.putExtra("liuyan_detail_id", "1"));
		// More than one character means the thread has loaded, so the empty send is checked
		// against a loaded thread.
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.other_detail).length() > 1);
		thread.findViewById(R.id.liuyan_send).performClick();
		waitToast("请填写留言内容");
		// The stub still holds only its two messages, so nothing was written.
		assertEquals(2, server.list("messages").length());
	}

	@Test
	public void replyWaitsForTheThreadAndGoesToTheOtherSide() throws Exception {
		// a thread user 3 has not written in yet
		server.list("messages").put(new JSONObject().put("id", server.nextId("messages")).put("btob", 2).put("author", 2)
				.put("otherpart", 3).put("boothscase", "").put("detail", "报价已发出。").put("created_at", "2024-05-10 09:00:00"));
		// The handler records the btob and otherpart the write carries. The expected "2>2" shows
		// one write, into thread 2 and addressed to user 2.
		StringBuffer sent = new StringBuffer();
		answer("/manager/msg/write", r -> {
			sent.append(r.str("btob") + ">" + r.str("otherpart"));
			return StubServer.ok(null).put("msg", "留言成功");
		});
		String[] mode = flaky("/manager/msg/msg-detail");
		// The first thread load is refused with status 0, so the send that follows finds no loaded
		// thread and sends nothing.
		mode[0] = "{\"status\": 0, \"msg\": \"留言不存在\"}";
		login("13800000003");
		// uid is stored by hand because this test never visits the My tab, which would otherwise
		// store it.
		prefs().edit().putInt("uid", 3).commit();
		Activity thread = open(new Intent(RuntimeEnvironment.getApplication(), Main_LiuYan_DetailsActivity.class)
				.putExtra("liuyan_detail_id", "2"));
		type(thread, R.id.edittext_contant, "收到。");
		click(thread, R.id.liuyan_send);
		// sent once the thread has loaded
		mode[0] = "";
		// A pull-down on this no-load-more layout reloads the thread, now with the normal reply.
		pull(thread.findViewById(R.id.liuyan_detail_PullToRefreshLayout_no_Loadmore), 200);
		waitFor(() -> "报价已发出。".equals(rows(thread, R.id.liuyan_detail_mylistview, R.id.other_detail)));
		click(thread, R.id.liuyan_send);
		waitToast("留言成功");
		assertEquals("2>2", sent.toString());
	}

	@Test
	public void readAnswerToMyQuestion() {
		Activity hub = fromMyTab("13800000001", R.id.my_message, Main_my_messageActivity.class);
		click(hub, R.id.relativelayout_my_tiwen);
		Activity list = follow(Main_My_TiWenActivity.class);
		waitFor(() -> "复合材料专利布局咨询|智能仓储管理系统开发".equals(rows(list, R.id.tiwen_mylistview, R.id.duijie_title)));
		assertEquals("已解决|已解决", rows(list, R.id.tiwen_mylistview, R.id.duijie_fabu));
		tapRow(list.findViewById(R.id.tiwen_mylistview), 1);
		Activity d = follow(Main_TiWen_DetailsActivity.class);
		// The detail shows the answer with the 需求方 prefix and the question with the 我 prefix.
		waitText(d, R.id.textview_xuqiu, "需求方:   至少三个仓库。");
		assertEquals("我:   系统需要支持多少个仓库？", text(d, R.id.my_question));
		assertEquals("2024-05-10 12:00:00", text(d, R.id.tiwen_detail_time));
	}

	@Test
	public void myQuestionsFinishOnABadRowAndPageThroughFailures() throws Exception {
		login("13800000001");
		String[] mode = flaky("/manager/demand/query");
		// The first load returns a row holding only a title. The screen must still end its pull
		// rather than stall.
		mode[0] = "{\"status\": 1, \"data\": [{\"title\": \"无状态的提问\"}]}";
		waitSettled(open(Main_My_TiWenActivity.class).findViewById(R.id.tiwen_PullToRefreshLayout_two));
		mode[0] = "";
		for (int i = 0; i < 10; i++) {
			// Ten copies of query 1 join user 1's two questions, giving 12 rows.
			server.list("queries").put(new JSONObject(server.find("queries", "id", 1).toString()).put("id", server.nextId("queries")));
		}
		pageThroughFailures(open(Main_My_TiWenActivity.class), mode, R.id.tiwen_PullToRefreshLayout_two, R.id.tiwen_mylistview, 12);
	}

	@Test
	public void answerAReceivedQuestionOnceEmpty() {
		Activity hub = fromMyTab("13800000002", R.id.my_message, Main_my_messageActivity.class);
		click(hub, R.id.relative_layout_my_receive_tiwen);
		Activity list = follow(Main_My_Receive_TiWenActivity.class);
		waitFor(() -> "是否提供现有数据接口文档？|系统需要支持多少个仓库？".equals(rows(list, R.id.my_recieve_mylistview, R.id.duijie_title)));
		assertEquals("未阅读|已阅读", rows(list, R.id.my_recieve_mylistview, R.id.duijie_fabu));
		tapRow(list.findViewById(R.id.my_recieve_mylistview), 0);
		// The intent is kept so that after the answer the same question can be opened again and
		// shown as answered.
		Intent opened = nextStarted();
		Activity d = open(opened);
		waitText(d, R.id.tiwen_details_question, "服务方 :  是否提供现有数据接口文档？");
		click(d, R.id.button_details_send);
		// The empty-answer toast is checked straight away because it is raised before any request
		// is made.
		assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
		type(d, R.id.edittext_my_question, "提供，签约后发送。");
		click(d, R.id.button_details_send);
		waitToast("回答成功");
		assertTrue(d.isFinishing());
		Activity again = open(opened);
		waitText(again, R.id.details_my_question, "提供，签约后发送。");
		// Once answered, the question shows the answer text and hides the send button.
		assertFalse(again.findViewById(R.id.button_details_send).isShown());
		// the asker reads the answer
		login("13800000003");
		Activity asked = open(Main_My_TiWenActivity.class);
		waitFor(() -> "已解决".equals(rows(asked, R.id.tiwen_mylistview, R.id.duijie_fabu)));
		tapRow(asked.findViewById(R.id.tiwen_mylistview), 0);
		Activity answer = follow(Main_TiWen_DetailsActivity.class);
		waitText(answer, R.id.textview_xuqiu, "需求方:   提供，签约后发送。");
	}

	@Test
	public void receivedQuestionsPageThroughFailures() throws Exception {
		login("13800000002");
		for (int i = 0; i < 10; i++) {
			// Ten copies of query 2 join the two questions user 2 received, giving 12 rows.
			server.list("queries").put(new JSONObject(server.find("queries", "id", 2).toString()).put("id", server.nextId("queries")));
		}
		String[] mode = flaky("/manager/demand/answer");
		pageThroughFailures(open(Main_My_Receive_TiWenActivity.class), mode, R.id.my_recieve_PullToRefreshLayout_two,
				R.id.my_recieve_mylistview, 12);
	}

	@Test
	public void readNoticesStepNextAndPrevious() {
		Activity hub = fromMyTab("13800000001", R.id.my_message, Main_my_messageActivity.class);
		click(hub, R.id.relativelayout_zhanneixin);
		Activity list = follow(Main_My_ZhanNei_XingActivity.class);
		// Notices are listed newest first. "Next" moves to the row below and "last" moves back up.
		waitFor(() -> "需求发布流程已更新，请查看帮助。|平台将于本周六凌晨维护两小时。|欢迎使用本平台，请完善个人资料。"
				.equals(rows(list, R.id.mylistview, R.id.zhannei_title)));
		tapRow(list.findViewById(R.id.mylistview), 0);
		Activity d = follow(Main_ZhanNei_DetailsActivity.class);
		waitText(d, R.id.zhannei_detail_contant, "需求发布流程已更新，请查看帮助。");
		d.findViewById(R.id.button_next_item).performClick();
		waitText(d, R.id.zhannei_detail_contant, "平台将于本周六凌晨维护两小时。");
		assertEquals("2024-04-15", text(d, R.id.zhannei_details_time));
		d.findViewById(R.id.button_last_item).performClick();
		waitText(d, R.id.zhannei_detail_contant, "需求发布流程已更新，请查看帮助。");
	}

	@Test
	public void greyedNextOpensNothingAtTheLastNotice() {
		login("13800000001");
		Activity d = open(new Intent(RuntimeEnvironment.getApplication(),
				Main_ZhanNei_DetailsActivity.class).putExtra("zhannei_id", 2));
		waitText(d, R.id.zhannei_detail_contant, "平台将于本周六凌晨维护两小时。");
		d.findViewById(R.id.button_next_item).performClick();
		waitText(d, R.id.zhannei_detail_contant, "欢迎使用本平台，请完善个人资料。");
		TextView next = (TextView) d.findViewById(R.id.button_next_item);
		// At the final notice the next button is drawn black. performClick returning false means
		// it has no click listener, so nothing opens.
		assertEquals(d.getResources().getColor(R.color.black), next.getCurrentTextColor());
		assertFalse(next.performClick());
	}

	@Test
	public void unknownOrIncompleteNoticeLeavesNoDialog() {
		login("13800000001");
		// An unknown id must still close the loading dialog.
		open(new Intent(RuntimeEnvironment.getApplication(), Main_ZhanNei_DetailsActivity.class).putExtra("zhannei_id", 99));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A detail reply with only body and time must also leave no dialog showing.
		answer("/manager/msg/notifi-detail", r -> StubServer.ok(new JSONArray()
				.put(new JSONObject().put("details", "只有正文").put("created_at", "2024-04-15 08:00:00"))));
		open(new Intent(RuntimeEnvironment.getApplication(), Main_ZhanNei_DetailsActivity.class).putExtra("zhannei_id", 2));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listOpenAndPublishCompanyNews() {
		Activity guanli = fromMyTab("13800000002", R.id.me_news_guanli, Main_News_GuanLiActivity.class);
		click(guanli, R.id.relativelayout_my_news);
		Activity mine = follow(Main_My_NewsActivity.class);
		waitFor(() -> "示例科技发布新一代传感器".equals(rows(mine, R.id.news_mylistview, R.id.duijie_title)));
		assertEquals("企业新闻", rows(mine, R.id.news_mylistview, R.id.duijie_fabu));
		click(guanli, R.id.relativelayout_send_news);
		Activity send = follow(Main_Send_NewsActivity.class);
		type(send, R.id.edittext_title, "新品发布会");
		type(send, R.id.news_edittext_details, "下月举行新品发布会。");
		click(send, R.id.button_news_fenlei);
		ListView cats = (ListView) popup().findViewById(R.id.information_photo_listview);
		waitFor(() -> cats.getAdapter() != null && cats.getCount() == 3);
		// The view is built straight from the adapter because the popup list may not have laid out
		// any children yet.
		cats.performItemClick(cats.getAdapter().getView(0, null, cats), 0, 0);
		assertEquals("行业动态", text(send, R.id.button_news_fenlei));
		click(send, R.id.button_qiye_news_send);
		waitToast("发布成功");
		// A successful publish finishes the send screen. The news list then needs a pull-down to
		// show the new item first.
		assertTrue(send.isFinishing());
		pull(mine.findViewById(R.id.news_PullToRefreshLayout_two), 200);
		waitFor(() -> "新品发布会|示例科技发布新一代传感器".equals(rows(mine, R.id.news_mylistview, R.id.duijie_title)));
		tapRow(mine.findViewById(R.id.news_mylistview), 0);
		Activity article = follow(Main_news_detailsActivity.class);
		waitText(article, R.id.news_details_title, "新品发布会");
	}

	@Test
	public void companyNewsThroughErrorsAndCategoriesAfterARefusal() throws Exception {
		JSONArray news = server.list("company_news");
		for (int i = 0; i < 10; i++) { // a page is 10
			// Ten copies join the one stored item, giving 11: a full first page and one item on
			// page 2.
			news.put(new JSONObject(news.getJSONObject(0).toString()).put("id", 10 + i).put("news_title", "新闻" + i));
		}
		login("13800000002");
		Activity mine = open(Main_My_NewsActivity.class);
		View pull = mine.findViewById(R.id.news_PullToRefreshLayout_two);
		waitFor(() -> count(mine, R.id.news_mylistview) == 10);
		answer("/manager/news/index", r -> { throw new Exception("down"); });
		// A throwing refresh and a throwing pull-up must both end their pulls.
		pull(pull, 300);
		waitSettled(pull);
		pull(pull, -300);
		waitSettled(pull);
		answer("/manager/news/index", r -> StubServer.fail("请先登录"));
		pull(pull, -300);
		waitToast("请先登录");
		waitSettled(pull);
		// the failed page is asked for again
		restoreRoutes();
		pull(pull, -300);
		waitFor(() -> count(mine, R.id.news_mylistview) == 11);

		// The categories are refused once; the popup is closed by a touch outside and opened again.
		Activity send = open(Main_Send_NewsActivity.class);
		answer("/manager/news/category", r -> StubServer.fail("分类加载失败"));
		click(send, R.id.button_news_fenlei);
		waitToast("分类加载失败");
		// Dismissing the latest popup window stands for the touch outside. The second open loads
		// the three categories from the restored route.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		restoreRoutes();
		click(send, R.id.button_news_fenlei);
		ListView cats = (ListView) popup().findViewById(R.id.information_photo_listview);
		waitFor(() -> cats.getAdapter() != null && cats.getCount() == 3);
	}

	@Test
	public void newsWithoutTitleOrCategoryIsRefused() {
		login("13800000002");
		Activity send = open(Main_Send_NewsActivity.class);
		type(send, R.id.news_edittext_details, "下月举行新品发布会。");
		click(send, R.id.button_qiye_news_send);
		// A missing title is reported straight away; a missing category is reported only after the
		// title is filled in. The store still holds only its one item.
		assertEquals("请先填写新闻标题", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edittext_title, "新品发布会");
		click(send, R.id.button_qiye_news_send);
		waitToast("请选择新闻分类");
		assertFalse(send.isFinishing());
		assertEquals(1, server.list("company_news").length());
	}
}
