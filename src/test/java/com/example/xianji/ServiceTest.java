/*
 * Drives the service screens against the server and helpers of ServerTestBase. Each test logs a
 * user in by writing a token to shared preferences, opens a screen from an Intent or follows the
 * one the last screen started, then idles the main looper until the server's reply is bound before
 * it checks views, toasts and the records the server stored. Failures are set per test with answer
 * or once, and the base class undoes them after the test. Several tests call restoreRoutes partway
 * through to bring back the normal replies for the steps that follow. The category and region
 * pickers are driven through pick.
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.StubServer;

/** Service details (phone, comments, bookmark, share), message the publisher, publish (seen in the hall), my services and their edit. */
public class ServiceTest extends ServerTestBase {
	/**
	 * Mobiles of two seeded users. The tests show that the first has user id 1 and published
	 * service 1, and the second published service 2: the message to service 2 is stored with
	 * author 1 and otherpart 2.
	 */
	static final String ZHANG = "13800000001", LI = "13800000002";

	/**
	 * Returns only once the title text is non-empty, so callers can assert on any field of the
	 * loaded detail. An id the server lacks never fills the title, and this wait then fails after
	 * 10 s.
	 */
	Main_FuWu_DetailsActivity details(int id) {
		Main_FuWu_DetailsActivity d = open(new Intent(RuntimeEnvironment.getApplication(), Main_FuWu_DetailsActivity.class)
				.putExtra("fuwu_details_id", id));
		waitFor(() -> text(d, R.id.fuwu_details_title).length() > 0);
		return d;
	}

	/** Taps row i of the list in the popup shown last, once its items have come in. */
	void pick(int i) {
		// The list is taken as the first child of the popup's content, before any wait, so the
		// popup must already be showing. Waiting for count > i means an index past the loaded
		// items fails the wait instead of failing inside getView.
		AbsListView l = (AbsListView) ((ViewGroup) popup()).getChildAt(0);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	@Test
	public void detailsShowPhoneOnRequest() {
		login(ZHANG);
		Main_FuWu_DetailsActivity d = details(2);
		assertEquals("企业官网建设", text(d, R.id.fuwu_details_title));
		assertEquals("认证通过", text(d, R.id.fuwu_details_is_renzheng));
		assertEquals("联系方式 : 点击获取", text(d, R.id.fuwu_details_gongsi_phone));
		// The number is only fetched on a tap, and the label then ends with the publisher's
		// mobile: service 2 belongs to the second user.
		click(d, R.id.fuwu_details_gongsi_phone);
		waitFor(() -> text(d, R.id.fuwu_details_gongsi_phone).endsWith(LI));
		// Service 1 shows the first user's number as soon as its details load, with no tap.
		assertEquals("联系方式 :" + ZHANG, text(details(1), R.id.fuwu_details_gongsi_phone));
	}

	@Test
	public void detailsAndPhoneRefusedOrDownLeaveNoSpinner() {
		login(ZHANG);
		// Id 99 is unknown, so details() can't be used because its title never fills. The screen
		// must toast the refusal and leave no dialog or busy pull layout.
		Main_FuWu_DetailsActivity none = open(new Intent(RuntimeEnvironment.getApplication(), Main_FuWu_DetailsActivity.class)
				.putExtra("fuwu_details_id", 99));
		waitSettled(none.findViewById(R.id.fuwu_details_PullToRefreshLayout_two));
		assertEquals("服务不存在", ShadowToast.getTextOfLatestToast());
		Main_FuWu_DetailsActivity d = details(2);
		View pull = d.findViewById(R.id.fuwu_details_PullToRefreshLayout_two);
		// A thrown handler gives an HTTP error, and an empty array is a reply without the item.
		// After either, the refresh must end with the layout back in its idle state.
		answer("/service/detail", r -> { throw new Exception("down"); });
		pull(pull, 300);
		waitSettled(pull);
		answer("/service/detail", r -> StubServer.ok(new JSONArray()));
		pull(pull, 300);
		waitSettled(pull);
		// A refused phone request toasts the server's message. A network error leaves the label at
		// its tap-to-get text.
		answer("/manager/skill/click-show-mobile", r -> StubServer.fail("今日查看次数已用完"));
		click(d, R.id.fuwu_details_gongsi_phone);
		waitSettled(pull);
		assertEquals("今日查看次数已用完", ShadowToast.getTextOfLatestToast());
		answer("/manager/skill/click-show-mobile", r -> { throw new Exception("down"); });
		click(d, R.id.fuwu_details_gongsi_phone);
		waitSettled(pull);
		assertEquals("联系方式 : 点击获取", text(d, R.id.fuwu_details_gongsi_phone));
	}

	@Test
	public void commentsPostAndPage() {
		Main_FuWu_DetailsActivity d = details(1);
		// Service 1 starts with 3 comments, one full first page. Page 2 only exists once the post
		// below makes 4.
		assertEquals(3, count(d, R.id.replay_mylistview));
		click(d, R.id.button_pinglun);
		assertEquals(View.VISIBLE, d.findViewById(R.id.linearlayout_pinglun).getVisibility());
		type(d, R.id.editText_pinglun_contant, "很专业");
		click(d, R.id.send_pinglun_contant);
		// Without a login the post is refused before the empty-text check. That check is only
		// reached after logging in.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login(ZHANG);
		type(d, R.id.editText_pinglun_contant, "");
		click(d, R.id.send_pinglun_contant);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(d, R.id.editText_pinglun_contant, "很专业");
		click(d, R.id.send_pinglun_contant);
		// The heading count moves from 3 to 4 when the post is accepted. The box is then cleared
		// and page 1 is reloaded, so the new comment is row 0.
		waitFor(() -> text(d, R.id.fuwu_details_pinglun).contains("( 4 )"));
		assertEquals("", text(d, R.id.editText_pinglun_contant));
		ListView l = d.findViewById(R.id.replay_mylistview);
		assertEquals("很专业", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.replay_details)).getText().toString());
		// the oldest comment is on page 2; after it there is none
		View pull = d.findViewById(R.id.fuwu_details_PullToRefreshLayout_two);
		// Load-more appends page 2, which holds only the oldest comment. A further load-more finds
		// nothing and toasts.
		pull(pull, -300);
		waitFor(() -> count(d, R.id.replay_mylistview) == 4);
		pull(pull, -300);
		waitToast("没有更多数据");
		// a refresh starts the comment pages over, so page 2 comes again
		pull(pull, 300);
		// A refresh drops back to page 1's 3 rows, so the next load-more asks for page 2 again
		// rather than page 3.
		waitFor(() -> count(d, R.id.replay_mylistview) == 3);
		pull(pull, -300);
		waitFor(() -> count(d, R.id.replay_mylistview) == 4);
	}

	@Test
	public void commentPagesGoOnAfterAFailedPageAndAPost() {
		login(ZHANG);
		Main_FuWu_DetailsActivity d = details(1);
		View pull = d.findViewById(R.id.fuwu_details_PullToRefreshLayout_two);
		type(d, R.id.editText_pinglun_contant, "很专业");
		click(d, R.id.send_pinglun_contant);
		waitFor(() -> text(d, R.id.fuwu_details_pinglun).contains("( 4 )"));
		// a page that failed is asked for again
		once("/service/comment-page", r -> { throw new Exception("down"); });
		pull(pull, -300);
		waitSettled(pull);
		pull(pull, -300);
		waitFor(() -> count(d, R.id.replay_mylistview) == 4);
		// a post reloads page 1, so the next page is page 2 again
		type(d, R.id.editText_pinglun_contant, "二期也很顺利");
		click(d, R.id.send_pinglun_contant);
		// With 5 comments the list is back to page 1's 3 rows. One load-more then brings both
		// remaining rows, showing that the next page was reset to page 2.
		waitFor(() -> text(d, R.id.fuwu_details_pinglun).contains("( 5 )") && count(d, R.id.replay_mylistview) == 3);
		pull(pull, -300);
		waitFor(() -> count(d, R.id.replay_mylistview) == 5);
	}

	@Test
	public void bookmarkAndShare() throws Exception {
		Main_FuWu_DetailsActivity d = details(1);
		// Bookmarking before login only toasts. After login the server stores one favorite, so
		// entry 0 is this one, with fid 1 and type "detail". A second tap is refused as already
		// bookmarked.
		click(d, R.id.iamge_collection);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login(LI);
		click(d, R.id.iamge_collection);
		waitToast("收藏成功");
		JSONObject f = server.list("favorites").getJSONObject(0);
		assertEquals(1, f.getInt("fid"));
		assertEquals("detail", f.getString("type"));
		click(d, R.id.iamge_collection);
		waitToast("您已经收藏过了");

		// Row 0 of the share popup sends a chat share. The share SDK class keeps the last request
		// in lastShared, where the title and the detail page path are checked.
		click(d, R.id.fuwu_imageview_share);
		pick(0);
		assertEquals("Android 应用定制开发", WXAPIFactory.lastShared.message.title);
		assertTrue(WXAPIFactory.lastShared.message.description.endsWith("/service/detail_1.html"));
	}

	@Test
	public void messageThePublisher() throws Exception {
		Main_FuWu_DetailsActivity d = details(2);
		click(d, R.id.fuwu_details_liuyan);
		Main_FuWu_LiuYanActivity m = follow(Main_FuWu_LiuYanActivity.class);
		type(m, R.id.edittext_liuyan_details, "想了解报价");
		click(m, R.id.post_liuyan);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A post without login toasts and also starts the login screen.
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login(ZHANG);
		type(m, R.id.edittext_liuyan_details, "");
		click(m, R.id.post_liuyan);
		assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
		type(m, R.id.edittext_liuyan_details, "想了解报价");
		click(m, R.id.post_liuyan);
		// The screen finishes only after the server accepts the message. The stored record links
		// the logged-in author, the publisher and the service title.
		waitFor(m::isFinishing);
		JSONObject msg = server.find("messages", "detail", "想了解报价");
		assertEquals(1, msg.getInt("author"));
		assertEquals(2, msg.getInt("otherpart"));
		assertEquals("企业官网建设", msg.getString("boothscase"));
	}

	@Test
	public void publishAndListMine() throws Exception {
		login(ZHANG);
		Main_FuWu_GuanLiActivity g = open(Main_FuWu_GuanLiActivity.class);
		click(g, R.id.relativelayout_send_fuwu);
		Main_geren_send_fuwuActivity s = follow(Main_geren_send_fuwuActivity.class);
		// The checks run in order: the service name first, a second-level list only after a
		// first-level pick, then the province at send time.
		click(s, R.id.geren_fuwu_send);
		assertEquals("请填写服务名称", ShadowToast.getTextOfLatestToast());
		type(s, R.id.editText_fuwu_title, "嵌入式固件开发");
		type(s, R.id.editText_fuwu_details, "单片机与传感器固件");
		click(s, R.id.button_erji_fuwu_fenlei);
		assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
		click(s, R.id.send_fuwu_yiji);
		pick(0);
		click(s, R.id.button_erji_fuwu_fenlei);
		pick(1);
		click(s, R.id.button_sanji_fenlei);
		pick(0);
		assertEquals("电路设计", text(s, R.id.button_sanji_fenlei));
		click(s, R.id.geren_fuwu_send);
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		// 北京's districts sit under the province itself: the city list is the province alone
		click(s, R.id.button_province);
		pick(0);
		click(s, R.id.button_city);
		pick(0);
		click(s, R.id.button_district);
		pick(1);
		click(s, R.id.geren_fuwu_send);
		waitFor(s::isFinishing);
		JSONObject c = server.find("services", "title", "嵌入式固件开发");
		// Categories and district are stored as the ids of the picked entries, and the province
		// also by name.
		assertEquals(121, c.getInt("categorytwo"));
		assertEquals(102, c.getInt("district"));
		assertEquals("北京", c.getString("province_name"));

		click(g, R.id.relative_layout_send_fuwu);
		Main_My_ServiceActivity my = follow(Main_My_ServiceActivity.class);
		ListView l = my.findViewById(R.id.sevice_listview);
		waitFor(() -> l.getAdapter() != null);
		// My services lists the user's seeded service and the new one, with the new one first.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("嵌入式固件开发", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.service_title)).getText().toString());

		// the services hall lists it first, and a tap opens its details
		MainActivity main = open(MainActivity.class);
		click(main, R.id.re_fuwu);
		// The services hall lists 5, with the new service first. A tap on the row view itself
		// opens its details, and the tag shows the first-level category name.
		waitFor(() -> main.findViewById(R.id.fuwu_my_listview) != null
				&& ((ListView) main.findViewById(R.id.fuwu_my_listview)).getCount() == 5);
		ListView hall = main.findViewById(R.id.fuwu_my_listview);
		hall.getAdapter().getView(0, null, hall).performClick();
		Main_FuWu_DetailsActivity d = follow(Main_FuWu_DetailsActivity.class);
		waitFor(() -> text(d, R.id.fuwu_details_title).equals("嵌入式固件开发"));
		assertEquals("研发服务", text(d, R.id.fuwu_details_tag));
	}

	@Test
	public void publishThroughRefusals() {
		login(ZHANG);
		Main_geren_send_fuwuActivity s = open(Main_geren_send_fuwuActivity.class);
		// A refused category fetch must toast and close both the progress dialog and the picker
		// popup. restoreRoutes then brings the real categories back while the screen stays open.
		answer("/manager/skill/category", r -> StubServer.fail("分类暂不可用"));
		click(s, R.id.send_fuwu_yiji);
		waitToast("分类暂不可用");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		restoreRoutes();
		type(s, R.id.editText_fuwu_title, "嵌入式固件开发");
		type(s, R.id.editText_fuwu_details, "单片机与传感器固件");
		// Each picker's list depends on the pick above it, so the buttons are tapped top to bottom
		// and the first entry is taken each time.
		for (int button : new int[] {R.id.send_fuwu_yiji, R.id.button_erji_fuwu_fenlei, R.id.button_sanji_fenlei,
				R.id.button_province, R.id.button_city, R.id.button_district}) {
			click(s, button);
			pick(0);
		}
		answer("/manager/skill/create-case", r -> StubServer.fail("请稍后再试"));
		click(s, R.id.geren_fuwu_send);
		waitToast("请稍后再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A refused create keeps the screen open with what was typed.
		assertFalse(s.isFinishing());
	}

	@Test
	public void editMyService() {
		login(LI);
		Main_My_ServiceActivity my = open(Main_My_ServiceActivity.class);
		ListView l = my.findViewById(R.id.sevice_listview);
		waitFor(() -> l.getAdapter() != null);
		l.getAdapter().getView(1, null, l).findViewById(R.id.text_bianji).performClick();
		Main_BianJi_ServiceActivity e = follow(Main_BianJi_ServiceActivity.class);
		waitFor(() -> text(e, R.id.editText_bianji_service_title).length() > 0);
		// The edit screen fills from the server, including the third-level category label.
		assertEquals("网站开发", text(e, R.id.button_sanjibianji__fenlei));
		type(e, R.id.editText_bianji_service_title, "企业官网建设与维护");
		click(e, R.id.bianji_fuwu_yiji);
		// Changing the first level clears the second, so submitting now is refused until both
		// lower levels are picked again.
		pick(1);
		click(e, R.id.button_tijiao);
		assertEquals("请先选择二级分类", ShadowToast.getTextOfLatestToast());
		click(e, R.id.button_erji_bianji_fuwu_fenlei);
		pick(0);
		click(e, R.id.button_sanjibianji__fenlei);
		pick(0);
		click(e, R.id.button_tijiao);
		waitFor(e::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// The list is not reloaded, but a tap on row 1 opens details from the server. These show
		// the new title and the newly picked first-level tag.
		l.getAdapter().getView(1, null, l).performClick();
		Main_FuWu_DetailsActivity d = follow(Main_FuWu_DetailsActivity.class);
		waitFor(() -> text(d, R.id.fuwu_details_title).equals("企业官网建设与维护"));
		assertEquals("知识产权", text(d, R.id.fuwu_details_tag));
	}

	@Test
	public void myServicesThroughRefusalAndNetworkErrors() throws Exception {
		// server.list hands back the live table, so the copies appended here are served by later
		// requests. Copies of entry 1 keep that entry's owner.
		JSONArray all = server.list("services");
		for (int i = 0; i < 9; i++) { // with these 李四 has 11, and a page is 10
			all.put(new JSONObject(all.getJSONObject(1).toString()).put("id", 10 + i).put("title", "服务" + i));
		}
		login(LI);
		// The first load is refused, then a refresh hits an HTTP error. Each must leave the layout
		// settled, and only a refresh with real replies fills the first page of 10.
		answer("/manager/skill/case", r -> StubServer.fail("请先登录"));
		Main_My_ServiceActivity my = open(Main_My_ServiceActivity.class);
		View pull = my.findViewById(R.id.service_PullToRefreshLayout_two);
		waitSettled(pull);
		answer("/manager/skill/case", r -> { throw new Exception("down"); });
		pull(pull, 300);
		waitSettled(pull);
		restoreRoutes();
		pull(pull, 300);
		waitFor(() -> count(my, R.id.sevice_listview) == 10);
		answer("/manager/skill/case", r -> { throw new Exception("down"); });
		// A failed load-more must not move past page 2. After restoreRoutes the same page brings
		// the eleventh row.
		pull(pull, -300);
		waitSettled(pull);
		// the failed page is asked for again
		restoreRoutes();
		pull(pull, -300);
		waitFor(() -> count(my, R.id.sevice_listview) == 11);
	}

	@Test
	public void editServiceRefusedThenLevelsSwitchedWithAPickerOpen() {
		login(LI);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), Main_BianJi_ServiceActivity.class).putExtra("caseId", 2);
		// A refused load toasts and closes its dialog. The same Intent is opened again with real
		// replies for the rest of the test.
		answer("/manager/skill/editcases", r -> StubServer.fail("服务不存在"));
		open(edit);
		waitToast("服务不存在");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		restoreRoutes();
		Main_BianJi_ServiceActivity e = open(edit);
		waitFor(() -> text(e, R.id.editText_bianji_service_title).length() > 0);
		// The first-level list is still open when the second-level button is tapped.
		click(e, R.id.bianji_fuwu_yiji);
		AbsListView first = (AbsListView) ((ViewGroup) popup()).getChildAt(0);
		waitFor(() -> first.getAdapter() != null);
		// Picking a second-level entry while the first-level list is open keeps the loaded
		// first-level label and shows the picked second-level entry.
		click(e, R.id.button_erji_bianji_fuwu_fenlei);
		pick(1);
		assertEquals("研发服务", text(e, R.id.bianji_fuwu_yiji));
		assertEquals("电子研发", text(e, R.id.button_erji_bianji_fuwu_fenlei));
	}
}
