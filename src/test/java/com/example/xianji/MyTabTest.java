/*
 * Drives the app's My tab and the screens it leads to under Robolectric, against the stub server
 * that ServerTestBase provides. Most checks go through opens, which asserts that a row is visible,
 * clicks it and compares the class of the next started Intent with the expected screen. Tests seed
 * server lists such as favorites before logging in, then read rows back from list views and from
 * the server to confirm what was shown, sent or removed. The same tab is checked logged out and
 * then logged in under two accounts, waiting each time for xianji_type to reach preferences before
 * checking which rows show.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

/** The My tab's rows, settings, help, about, feedback, log-out, bookmarks. */
public class MyTabTest extends ServerTestBase {

	/** Clicks a shown row and returns the Intent it started, checking its target. */
	Intent opens(Activity a, int row, Class<?> target) {
		// Asserting visibility first makes a hidden row fail here, rather than through a click
		// that starts nothing.
		assertTrue(a.findViewById(row).isShown());
		click(a, row);
		Intent i = nextStarted();
		// Comparing class names means an Intent without an explicit component throws on
		// getComponent() instead of failing the assertion.
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void eachMyTabRowOpensItsScreen() {
		MainActivity out = myTab();
		// Logged out, the messages row is hidden.
		assertFalse(out.findViewById(R.id.my_message).isShown());
		opens(out, R.id.relative_yijian, Main_YiJian_FanKuiActivity.class);
		opens(out, R.id.relative_help, Main_HelpActivity.class);
		opens(out, R.id.relative_guanyu_xianji, Main_GuanYu_XianJiActivity.class);
		opens(out, R.id.denglu_button, Main_LoginActivity.class);
		// Registering from this tab sends from=1; the default of 0 in getIntExtra makes a missing
		// extra fail the check.
		assertEquals(1, opens(out, R.id.zhuce_button, Main_Regesiter_OneActivity.class).getIntExtra("from", 0));
		// Logged out, the docking, collection and service shortcuts all lead to the login screen
		// instead of their own lists.
		opens(out, R.id.linear_my_duijie, Main_LoginActivity.class);
		opens(out, R.id.linear_my_collection, Main_LoginActivity.class);
		opens(out, R.id.linear_my_service, Main_LoginActivity.class);

		login("13800000002");
		// This first tab after logging in is opened so the account type can reach preferences; the
		// wait ends once xianji_type reads FC.
		MainActivity first = myTab();
		waitFor(() -> "FC".equals(prefs().getString("xianji_type", "")));
		// On that first instance the news-management row is still hidden, while the instance
		// created next shows it and opens it.
		assertFalse(first.findViewById(R.id.me_news_guanli).isShown());
		MainActivity in = myTab();
		opens(in, R.id.my_xuqiu_guanli, Main_XuQiu_GuanLiActivity.class);
		opens(in, R.id.my_fuwu_guanli, Main_FuWu_GuanLiActivity.class);
		opens(in, R.id.my_message, Main_my_messageActivity.class);
		opens(in, R.id.me_zhanghao_guanli, Main_ZhanHao_GuanliActivity.class);
		opens(in, R.id.relative_layout_my_other, Main_OtherActivity.class);
		opens(in, R.id.imageView_shezhi, Main_SheZhiActivity.class);
		// Logged in, the docking row opens its own list with duijie=2 instead of the login screen.
		assertEquals(2, opens(in, R.id.linear_my_duijie, Main_My_DuiJieActivity.class).getIntExtra("duijie", 0));
		opens(in, R.id.linear_my_collection, Main_My_CollectionActivity.class);
		opens(in, R.id.linear_my_service, Main_My_ServiceActivity.class);
		opens(in, R.id.me_news_guanli, Main_News_GuanLiActivity.class);
		opens(in, R.id.my_photo, Main_GeRen_ZhongXinActivity.class);
		// The help row is not offered on the logged-in tab.
		assertFalse(in.findViewById(R.id.relative_help).isShown());

		login("13800000001");
		myTab();
		waitFor(() -> "FP".equals(prefs().getString("xianji_type", "")));
		// For the FP account, news management stays hidden even on a tab created after the type is
		// stored.
		assertFalse(myTab().findViewById(R.id.me_news_guanli).isShown());
	}

	@Test
	public void settingsRowsCallAndLogOut() {
		login("13800000001");
		Activity set = open(opens(myTab(), R.id.imageView_shezhi, Main_SheZhiActivity.class));
		opens(set, R.id.shezhi_relativelayout_help, Main_HelpActivity.class);
		opens(set, R.id.shezhi_relativelayout_guanyu, Main_GuanYu_XianJiActivity.class);
		opens(set, R.id.shezhi_relativelayout_yijian, Main_YiJian_FanKuiActivity.class);
		opens(set, R.id.shezhi_geren_zhongxin, Main_GeRen_ZhongXinActivity.class);
		click(set, R.id.shezhi_call_phone);
		// The call row shows a dialog, and its decor view gives access to that dialog's own
		// buttons.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.dianhua).performClick();
		// The dial button starts an Intent whose data is the tel: URI of the service line.
		assertEquals("tel:400-000-0000", nextStarted().getData().toString());
		dialog.findViewById(R.id.shanchu).performClick();
		// The other button dismisses the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Log-out runs inside quietExit, and afterwards xianji_denglu must read false; the default
		// of true means a removed key also fails.
		quietExit(() -> click(set, R.id.button_exit));
		assertFalse(prefs().getBoolean("xianji_denglu", true));
		// the app restarts on the My tab, which offers log-in again
		MainActivity again = open(MainActivity.class);
		// The null check keeps the wait from throwing before the log-in button exists.
		waitFor(() -> again.findViewById(R.id.denglu_button) != null && again.findViewById(R.id.denglu_button).isShown());
		assertFalse(again.findViewById(R.id.my_message).isShown());
	}

	@Test
	public void readHelpAndAbout() {
		MainActivity tab = myTab();
		Activity help = open(opens(tab, R.id.relative_help, Main_HelpActivity.class));
		// The expected string joins the four help questions with '|', which fixes both their text
		// and their order.
		assertEquals("企业如何入驻贤集网?|用户如何发布需求?|用户如何申请对接?|个人用户如何发布服务?",
				rows(help, R.id.help_listview, R.id.text));
		// pages and backs are parallel arrays: help row i opens pages[i], and backs[i] closes it.
		Class<?>[] pages = {Main_QiYe_ZenYang_RuZhuActivity.class, Main_YongHu_zenyang_fabu_XuqiuActivity.class,
				Main_YongHu_ZenYang_duijieActivity.class, Main_GeRen_ZenYang_send_fuwuActivity.class};
		int[] backs = {R.id.qiye_ruzhu_back, R.id.yonghu_fabu_xuqiu_back, R.id.yonghu_ruhe_duijie_back,
				R.id.geren_zenyang_send_fuwu_back};
		ListView l = (ListView) help.findViewById(R.id.help_listview);
		for (int i = 0; i < 4; i++) {
			// Position and id are both i, so row 0 opens the settling-in page, row 1 the demand
			// page, and so on.
			l.performItemClick(l.getChildAt(i), i, i);
			Activity page = follow(pages[i].asSubclass(Activity.class));
			click(page, backs[i]);
			// The back control finishes the page.
			assertTrue(page.isFinishing());
		}
		Activity about = open(opens(tab, R.id.relative_guanyu_xianji, Main_GuanYu_XianJiActivity.class));
		click(about, R.id.guanyu_xianji_back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void sendFeedbackOnceEmpty() throws Exception {
		Activity a = open(opens(myTab(), R.id.relative_yijian, Main_YiJian_FanKuiActivity.class));
		type(a, R.id.yijian_details, "希望增加夜间模式。");
		click(a, R.id.suggestion_tijiao);
		// With details but no contact, the contact check fires first.
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.yijian_content, "13900000000");
		type(a, R.id.yijian_details, "");
		click(a, R.id.suggestion_tijiao);
		// With a contact but empty details, the details check fires.
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server's feedback list.
		assertEquals(0, server.list("feedback").length());
		type(a, R.id.yijian_details, "希望增加夜间模式。");
		click(a, R.id.suggestion_tijiao);
		waitToast("感谢您的反馈");
		// A successful send closes the screen.
		assertTrue(a.isFinishing());
		JSONObject sent = server.list("feedback").getJSONObject(0);
		// Contact and details are joined with '|' so that one assertion covers both stored fields.
		assertEquals("13900000000|希望增加夜间模式。", sent.getString("contact") + "|" + sent.getString("details"));
	}

	@Test
	public void bookmarksFromOtherListOpenAndDelete() throws Exception {
		// bookmark rows whose ids differ from the ids of what they mark; one belongs to someone else
		server.list("favorites").put(new JSONObject().put("id", 5).put("uid", 1).put("fid", 3).put("type", "demand")
				.put("title", "便携式检测仪外观设计").put("created_at", "2024-05-20 10:00:00"));
		server.list("favorites").put(new JSONObject().put("id", 6).put("uid", 1).put("fid", 2).put("type", "detail")
				.put("title", "企业官网建设").put("created_at", "2024-05-21 10:00:00"));
		server.list("favorites").put(new JSONObject().put("id", 7).put("uid", 2).put("fid", 1).put("type", "demand")
				.put("title", "智能仓储管理系统开发").put("created_at", "2024-05-22 10:00:00"));
		login("13800000001");
		Activity other = open(opens(myTab(), R.id.relative_layout_my_other, Main_OtherActivity.class));
		Activity list = open(opens(other, R.id.relative_layout_my_collection, Main_My_CollectionActivity.class));
		// Rows come newest first by created_at, and bookmark 7 of uid 2 is absent.
		waitFor(() -> "企业官网建设|便携式检测仪外观设计".equals(rows(list, R.id.collection_my_listview, R.id.collection_title)));
		// Only the date part of created_at is shown, so 2024-05-21 10:00:00 becomes 2024-05-21.
		assertEquals("2024-05-21|2024-05-20", rows(list, R.id.collection_my_listview, R.id.collection_time));
		ListView l = (ListView) list.findViewById(R.id.collection_my_listview);
		l.getChildAt(0).performClick();
		Intent service = nextStarted();
		assertEquals(Main_FuWu_DetailsActivity.class.getName(), service.getComponent().getClassName());
		// A detail-type bookmark opens service details with its fid 2 as an int extra, not its
		// bookmark id 6.
		assertEquals(2, service.getIntExtra("fuwu_details_id", 0));
		l.getChildAt(1).performClick();
		Activity demand = follow(Main_XuQiu_DetailsActivity.class);
		// A demand bookmark opens demand details with fid 3 passed as a String extra.
		assertEquals("3", demand.getIntent().getStringExtra("xuqiu_id"));

		// Delete buttons stay hidden until edit mode is switched on.
		assertFalse(l.getChildAt(0).findViewById(R.id.button_delect).isShown());
		click(list, R.id.collection_bianji);
		rows(list, R.id.collection_my_listview, R.id.collection_title);
		l.getChildAt(0).findViewById(R.id.button_delect).performClick();
		waitToast("已取消收藏");
		// Deleting row 0 removed bookmark 6, so only the demand bookmark is left on screen.
		assertEquals("便携式检测仪外观设计", rows(list, R.id.collection_my_listview, R.id.collection_title));
		assertEquals(2, server.list("favorites").length());
		// The other user's bookmark 7 is untouched: two entries remain, and 5 is now first.
		assertEquals(5, server.list("favorites").getJSONObject(0).getInt("id"));
	}

	@Test
	public void bookmarksFromTheLabelThroughNetworkErrors() throws Exception {
		// Eleven entries, one more than a page, so the last one needs a second page load.
		for (int i = 0; i < 11; i++) { // a page of bookmarks is 10
			server.list("favorites").put(new JSONObject().put("id", 10 + i).put("uid", 1).put("fid", 1).put("type", "detail")
					.put("title", "收藏" + i).put("created_at", "2024-05-20 10:00:00"));
		}
		login("13800000001");
		click(open(Main_OtherActivity.class), R.id.textView_my_collection);
		Activity list = follow(Main_My_CollectionActivity.class);
		View pull = list.findViewById(R.id.collection_PullToRefreshLayout_two);
		// The first load shows exactly one page.
		waitFor(() -> count(list, R.id.collection_my_listview) == 10);
		// From here the favorites route throws, so both pulls that follow, one in each direction,
		// hit a failure.
		answer("/manager/personal/my-favorites", r -> { throw new Exception("down"); });
		pull(pull, 300);
		waitSettled(pull);
		pull(pull, -300);
		waitSettled(pull);
		// the failed page is asked for again
		restoreRoutes();
		pull(pull, -300);
		// Reaching 11 means the page that failed was requested again rather than skipped.
		waitFor(() -> count(list, R.id.collection_my_listview) == 11);
	}

	@Test
	public void newsReloadClearsTheCache() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Seeds one file in a subdirectory and one loose file, so that clearing is checked at both
		// levels.
		new File(cache, "images").mkdirs();
		new FileOutputStream(new File(cache, "images/a.png")).close();
		new FileOutputStream(new File(cache, "b.tmp")).close();
		Activity news = open(Main_newsActivity.class);
		// A set adapter is taken as the sign that loading finished before the cache is inspected.
		waitFor(() -> ((ListView) news.findViewById(R.id.news_myListview)).getAdapter() != null);
		assertFalse(new File(cache, "images/a.png").exists());
		assertFalse(new File(cache, "b.tmp").exists());
		// The cache directory itself is kept; only its contents are removed.
		assertTrue(cache.isDirectory());
	}
}
