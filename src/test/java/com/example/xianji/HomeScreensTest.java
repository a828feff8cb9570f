/*
 * Covers the home screen and the screens it leads to: finding companies and their details, company
 * sign-up, news and sharing, banners, and searching six lists with a shared history. Helpers fill
 * the sign-up form through its bottom pickers, tick industries on their own screen and return by
 * pausing and resuming the controller, and wait for the company list to read an exact row of
 * names. search runs one search round trip and returns the history so far joined with |, so each
 * call checks that earlier words are kept in order. Failing routes are set with answer or once and
 * undone with restoreRoutes.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;

import stubserver.StubServer;

/** Find companies, a company's details, company sign-up, news and sharing, search with history. */
public class HomeScreensTest extends ServerTestBase {

	/** Fills the sign-up form but its industries: names, capital, the scale and the areas picked by name. */
	void fill(Activity a, String name, String contact, String scale, String... areas) {
		// Capital is always 10万; the scale is chosen by name in the bottom picker.
		type(a, R.id.edittext_qiye_name, name);
		type(a, R.id.edittext_man_name, contact);
		type(a, R.id.edittext_register_money, "10万");
		click(a, R.id.button_qiye_ruzhu_guimo);
		choose(R.id.information_photo_listview, scale);
		int[] buttons = {R.id.button_privonce, R.id.button_city, R.id.button_distrct};
		// areas[i] goes to the i-th of the province, city and district buttons; passing fewer
		// names leaves the later buttons untouched.
		for (int i = 0; i < areas.length; i++) {
			click(a, buttons[i]);
			choose(R.id.information_photo_listview, areas[i]);
		}
	}

	/** Ticks the industries at those rows on the industry screen and comes back. */
	void chooseIndustries(ActivityController<Main_QiYe_RuZhuActivity> c, int... rows) {
		click(c.get(), R.id.button_choose_hangye);
		Main_Choose_HangyeActivity h = follow(Main_Choose_HangyeActivity.class);
		ListView industries = h.findViewById(R.id.listview);
		// The industry screen lists five industries.
		waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getCount() == 5);
		// The result is unused; the call comes before rows are taken by position with getChildAt.
		rows(industries, R.id.textview_hangye);
		for (int r : rows) {
			industries.getChildAt(r).findViewById(R.id.hangye_checkbox).performClick();
		}
		click(h, R.id.text_queding);
		// Pausing and resuming the sign-up screen stands for coming back from the industry screen.
		c.pause().resume();
	}

	void companies(ActivityController<Main_Find_QiYeActivity> c, String expected) {
		ListView l = c.get().findViewById(R.id.mlistView);
		// An expected value of "" means the list shows no rows.
		waitFor(() -> l.getAdapter() != null && expected.equals(rows(l, R.id.gongsi_liebiao_name)));
	}

	/** Searches the list c shows (after its tab, if any) for word from the search screen; checks the history shown first. */
	String search(ActivityController<? extends Activity> c, int tab, int icon, int list, int title, String word, int n,
			String history) {
		// A tab of 0 means the screen c shows is already the list.
		if (tab != 0) {
			click(c.get(), tab);
		}
		waitFor(() -> c.get().findViewById(list) != null && ((ListView) c.get().findViewById(list)).getAdapter() != null);
		click(c.get(), icon);
		Main_SearchActivity s = follow(Main_SearchActivity.class);
		ListView h = s.findViewById(R.id.listview_jilu);
		// A hidden history list counts as empty.
		assertEquals(history, h.getVisibility() == View.VISIBLE ? rows(h, R.id.jilu_text) : "");
		type(s, R.id.editText_search, word);
		click(s, R.id.sousuo);
		// Coming back from the search screen is done with pause and resume. The list must then be
		// titled with the word and hold n rows.
		c.pause().resume();
		ListView l = c.get().findViewById(list);
		waitFor(() -> word.equals(text(c.get(), title)) && l.getAdapter() != null && l.getAdapter().getCount() == n);
		return history.isEmpty() ? word : history + "|" + word;
	}

	@Test
	public void searchEachOfTheSixListsWithSharedHistory() throws Exception {
		ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
		// Each search adds its word to the one history, which the next search checks.
		String h = search(m, R.id.re_xuqiu, R.id.xuqiu_search, R.id.xuqiu_my_listview, R.id.want_title, "咨询", 2, "");
		h = search(m, R.id.re_fuwu, R.id.fuwu_search, R.id.fuwu_my_listview, R.id.service_title, "官网", 1, h);
		h = search(Robolectric.buildActivity(Main_ZhaoPing_DaTingActivity.class).setup(), 0, R.id.zhaoping_search,
				R.id.my_listview, R.id.text_zhaoping_title, "工程师", 2, h);
		h = search(Robolectric.buildActivity(Main_Skill_Activity.class).setup(), 0, R.id.skill_search,
				R.id.skill_mylistview, R.id.text_skill_title, "无线", 1, h);
		h = search(Robolectric.buildActivity(Main_JunMing_RongHeActivity.class).setup(), 0, R.id.junming_ronghe_search,
				R.id.junming_ronghe_listview, R.id.text_junming_ronghe_title, "民用", 2, h);
		click(m.get(), R.id.re_shouye);
		click(m.get(), R.id.find_qiye);
		ActivityController<Main_Find_QiYeActivity> c = started(Main_Find_QiYeActivity.class);
		companies(c, "华南新材料有限公司|示例科技有限公司");
		// The company search sees all five earlier words in the order they were searched.
		search(c, 0, R.id.qiye_liebiao_search, R.id.mlistView, R.id.text_company_list_title, "示例", 1,
				"咨询|官网|工程师|无线|民用");

		// A history row searches again; clearing the history empties it for good.
		click(c.get(), R.id.qiye_liebiao_search);
		Main_SearchActivity s = follow(Main_SearchActivity.class);
		ListView history = s.findViewById(R.id.listview_jilu);
		rows(history, R.id.jilu_text);
		// Row 1 of the history is 官网. Searching it again finds no company, and the list is titled
		// 官网.
		history.performItemClick(history.getChildAt(1), 1, 1);
		c.pause().resume();
		companies(c, "");
		assertEquals("官网", text(c.get(), R.id.text_company_list_title));
		click(c.get(), R.id.qiye_liebiao_search);
		s = follow(Main_SearchActivity.class);
		click(s, R.id.delect_jilu);
		// Clearing empties the list stored under arraylist, not just the screen.
		assertEquals(0, Main_SearchActivity.String2SceneList(prefs().getString("arraylist", "")).size());
	}

	@Test
	public void findCompaniesByIndustryAndRegionPagingOn() throws Exception {
		JSONArray all = server.list("companies");
		// The two companies plus ten copies make 12: a full page and 2 more.
		for (int i = 0; i < 10; i++) { // a page of /company/list is 10
			all.put(new JSONObject(all.optJSONObject(1).toString()).put("id", 3 + i).put("title", "新材料" + i + "号公司"));
		}
		ActivityController<Main_Find_QiYeActivity> c = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup();
		Main_Find_QiYeActivity a = c.get();
		ListView l = a.findViewById(R.id.mlistView);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 10);
		// A pull up of 200 px loads the second page, bringing 12 rows.
		pull(a.findViewById(R.id.qiye_pullToRefreshLayout_two), -200);
		waitFor(() -> l.getAdapter().getCount() == 12);

		click(a, R.id.relativelayout_qiye_place);
		// Only 示例科技有限公司 is in 北京, and its row shows province and city joined by two spaces.
		choose(R.id.province_gridview, "北京");
		companies(c, "示例科技有限公司");
		assertEquals("北京", text(a, R.id.text_qiye_hangye_palce));
		assertEquals("北京  北京", ((TextView) l.getChildAt(0).findViewById(R.id.qiye_liebiao_place)).getText().toString());
		click(a, R.id.relativelayout_qiye_hangye_fenlei);
		// 新材料 added to 北京 matches none.
		choose(R.id.province_gridview, "新材料");
		companies(c, "");
		assertEquals("新材料", text(a, R.id.text_qiye_hangye));
		click(a, R.id.relativelayout_qiye_place);
		choose(R.id.province_gridview, "广东");
		// Switching the province to 广东 fills a page of 10 again.
		waitFor(() -> l.getAdapter().getCount() == 10);
	}

	@Test
	public void findCompaniesThroughNetworkErrors() throws Exception {
		JSONArray all = server.list("companies");
		for (int i = 0; i < 10; i++) {
			all.put(new JSONObject(all.optJSONObject(1).toString()).put("id", 3 + i).put("title", "新材料" + i + "号公司"));
		}
		Main_Find_QiYeActivity a = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup().get();
		ListView l = a.findViewById(R.id.mlistView);
		View pull = a.findViewById(R.id.qiye_pullToRefreshLayout_two);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 10);
		// With the route throwing, both a reload and a further page must let the layout settle.
		answer("/company/list", r -> { throw new Exception("down"); });
		pull(pull, 200);
		waitSettled(pull);
		pull(pull, -200);
		waitSettled(pull);
		// the failed page is asked for again
		restoreRoutes();
		// After restoring, the next pull brings 12 rows, so the failed second page was asked for
		// again rather than skipped.
		pull(pull, -200);
		waitFor(() -> l.getAdapter().getCount() == 12);
	}

	@Test
	public void companyDetailsPhoneMessageAndIntroduction() {
		ActivityController<Main_Find_QiYeActivity> c = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup();
		ListView l = c.get().findViewById(R.id.mlistView);
		companies(c, "华南新材料有限公司|示例科技有限公司");
		// Row 1 is 示例科技有限公司, company id 1 per the details check below.
		l.getChildAt(1).performClick();
		Main_QiYe_DetailsActivity d = follow(Main_QiYe_DetailsActivity.class);
		waitFor(() -> text(d, R.id.gongsi_details_name).equals("示例科技有限公司"));
		assertEquals("电子信息", text(d, R.id.gongsi_details_tag));
		// The phone stays hidden until a logged-in user taps textview_dianji.
		assertEquals(View.GONE, d.findViewById(R.id.textView_phone).getVisibility());
		type(d, R.id.edittext_details, "想了解贵公司的产品");
		click(d, R.id.button_queding);
		// Logged out, the message is refused. before keeps the stored count, so the next message
		// is found by its index.
		waitToast("请先登录");
		int before = server.list("messages").length();

		login("13800000001");
		click(d, R.id.textview_dianji);
		waitFor(() -> d.findViewById(R.id.textView_phone).getVisibility() == View.VISIBLE);
		// The phone shown is that of 13800000002.
		assertEquals("13800000002", text(d, R.id.textView_phone));
		click(d, R.id.button_queding);
		waitToast("留言成功");
		JSONObject m = server.list("messages").optJSONObject(before);
		// The message goes to otherpart 2 with the typed text.
		assertEquals("2 想了解贵公司的产品", m.optInt("otherpart") + " " + m.optString("detail"));

		click(d, R.id.linearlayout_title);
		Main_Gongsi_DetailsActivity g = follow(Main_Gongsi_DetailsActivity.class);
		// Tapping the title opens the introduction, which shows company 1's details field.
		assertEquals(server.find("companies", "id", 1).optString("details"), text(g, R.id.text_details));
	}

	@Test
	public void signUpCompanyWithPhoneAndSmsCode() {
		String mobile = "13900000009";
		click(open(MainActivity.class), R.id.re_qiye_ruzhu);
		ActivityController<Main_QiYe_RuZhuActivity> c = started(Main_QiYe_RuZhuActivity.class);
		Main_QiYe_RuZhuActivity a = c.get();
		fill(a, "东方检测有限公司", "赵六", "21-50人", "广东", "深圳", "南山区");
		// Industries are checked before anything is sent.
		click(a, R.id.button_qiye_register);
		assertEquals("请选择从事行业", ShadowToast.getTextOfLatestToast());
		chooseIndustries(c, 0, 2);
		assertEquals("已选择2项", text(a, R.id.button_choose_hangye));

		type(a, R.id.edittextview_qiye_ruzhu_phone, mobile);
		// Logged out, the form asks for a phone and an SMS code, filed under the info purpose.
		click(a, R.id.button_huoqu_yanzhengma);
		waitToast("验证码已发送");
		String code = server.smsCode(mobile, "info");
		// A code sure to differ from the real one must be refused, and no company created.
		type(a, R.id.edittext_yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.button_qiye_register);
		waitToast("验证码错误");
		assertNull(server.find("companies", "title", "东方检测有限公司"));
		type(a, R.id.edittext_yanzhengma, code);
		click(a, R.id.button_qiye_register);
		waitToast("入驻成功");
		assertTrue(a.isFinishing());
		JSONObject co = server.find("companies", "title", "东方检测有限公司");
		// The address joins province, city and district with no separator. cats lists the ticked
		// rows 0 and 2 as 电子信息 and 新材料.
		assertEquals("广东深圳南山区", co.optString("address"));
		assertEquals("[{\"parent\":1,\"parent_name\":\"电子信息\"},{\"parent\":3,\"parent_name\":\"新材料\"}]",
				co.optJSONArray("cats").toString());
		// Sign-up makes a user of type FC for the phone, and the company's uid is that user's id.
		assertEquals("FC " + co.optInt("uid"), user(mobile).optString("type") + " " + user(mobile).optInt("id"));

		// The picks were used up: the next sign-up's label must agree with its check.
		Main_QiYe_RuZhuActivity again = Robolectric.buildActivity(Main_QiYe_RuZhuActivity.class).setup().get();
		assertEquals("请选择从事行业", text(again, R.id.button_choose_hangye));
	}

	@Test
	public void signUpTileByAccountTypeThenSignUpLoggedIn() {
		login("13800000002");
		// An FC account is sent to Main_geren_send_fuwuActivity instead of sign-up.
		prefs().edit().putString("xianji_type", "FC").commit();
		MainActivity m = open(MainActivity.class);
		click(m, R.id.re_qiye_ruzhu);
		assertEquals(Main_geren_send_fuwuActivity.class.getName(), nextStarted().getComponent().getClassName());
		login("13800000001");
		prefs().edit().putString("xianji_type", "FP").commit();
		// An FP account first gets a confirm dialog, and confirming opens sign-up.
		click(m, R.id.re_qiye_ruzhu);
		assertNull(nextStarted());
		ShadowDialog.getLatestDialog().findViewById(R.id.relative_layout_queding).performClick();
		ActivityController<Main_QiYe_RuZhuActivity> c = started(Main_QiYe_RuZhuActivity.class);
		Main_QiYe_RuZhuActivity a = c.get();
		// Logged in, the phone block is hidden and no SMS code is needed.
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_phone_number).getVisibility());
		fill(a, "张工技术服务部", "张三", "5人", "北京", "北京", "海淀区");
		chooseIndustries(c, 1);
		click(a, R.id.button_qiye_register);
		waitToast("入驻成功");
		JSONObject co = server.find("companies", "title", "张工技术服务部");
		// With province and city both 北京, the stored address reads 北京海淀区 and the uid is the
		// logged-in user 1.
		assertEquals("1 北京海淀区 先进制造", co.optInt("uid") + " " + co.optString("address") + " "
				+ co.optJSONArray("cats").optJSONObject(0).optString("parent_name"));
	}

	@Test
	public void signUpThroughRefusalsAnOpenPickerAndAChangedProvince() {
		login("13800000001");
		ActivityController<Main_QiYe_RuZhuActivity> c = Robolectric.buildActivity(Main_QiYe_RuZhuActivity.class).setup();
		Main_QiYe_RuZhuActivity a = c.get();
		// The area route refuses: the toast shows, and both the dialog and the picker close.
		answer("/require/areajson", r -> StubServer.fail("地区加载失败"));
		click(a, R.id.button_privonce);
		waitToast("地区加载失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		restoreRoutes();
		// The province list is still open when the scale is tapped: the scale list shows.
		click(a, R.id.button_privonce);
		waitFor(() -> ((ListView) popup().findViewById(R.id.information_photo_listview)).getAdapter() != null);
		click(a, R.id.button_qiye_ruzhu_guimo);
		choose(R.id.information_photo_listview, "21-50人");
		assertEquals("21-50人", text(a, R.id.button_qiye_ruzhu_guimo));
		// A new province drops the city and district picked under the old one.
		fill(a, "东方检测有限公司", "赵六", "21-50人", "广东", "深圳", "南山区");
		click(a, R.id.button_privonce);
		choose(R.id.information_photo_listview, "北京");
		chooseIndustries(c, 1);
		// A refused create closes the dialog and keeps the form, so the second send succeeds
		// unchanged.
		answer("/company/create", r -> StubServer.fail("请稍后再试"));
		click(a, R.id.button_qiye_register);
		waitToast("请稍后再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		restoreRoutes();
		click(a, R.id.button_qiye_register);
		waitToast("入驻成功");
		JSONObject co = server.find("companies", "title", "东方检测有限公司");
		// After the province change the stored address reads only 北京.
		assertEquals("北京 先进制造", co.optString("address") + " " + co.optJSONArray("cats").optJSONObject(0).optString("parent_name"));
	}

	@Test
	public void newsListArticleAndSharing() {
		click(open(MainActivity.class), R.id.home_image_news);
		Main_newsActivity n = follow(Main_newsActivity.class);
		ListView l = n.findViewById(R.id.news_myListview);
		// The three news items, in the order they are listed.
		waitFor(() -> l.getAdapter() != null
				&& "新材料展会下月开幕|科技成果转化新政发布|传感器产业规模持续增长".equals(rows(l, R.id.news_title)));
		l.getChildAt(1).performClick();
		ActivityController<Main_news_detailsActivity> c = started(Main_news_detailsActivity.class);
		Main_news_detailsActivity d = c.get();
		waitFor(() -> text(d, R.id.news_details_title).equals("科技成果转化新政发布"));
		assertEquals("政策解读", text(d, R.id.news_details_tag));
		assertEquals("示例日报", text(d, R.id.news_details_from));
		// A new, empty Intent does not change what the shares below send.
		c.newIntent(new Intent());
		String url = "http://m.newsportal.example/news/details_2.html";

		// The three WeChat targets map to the session, timeline and favorite scenes, and each
		// sends the title and the article's mobile page.
		String[] wechat = {"微信好友", "微信朋友圈", "微信收藏"};
		int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline,
				SendMessageToWX.Req.WXSceneFavorite};
		for (int i = 0; i < 3; i++) {
			click(d, R.id.imageview_news_share);
			choose(R.id.province_gridview, wechat[i]);
			assertEquals(scenes[i], WXAPIFactory.lastShared.scene);
			assertEquals("科技成果转化新政发布", WXAPIFactory.lastShared.message.title);
			assertEquals(url, WXAPIFactory.lastShared.message.mediaObject.webpageUrl);
		}
		click(d, R.id.imageview_news_share);
		choose(R.id.province_gridview, "QQ");
		// QQ shares the page URL with req_type 1.
		assertEquals(url + " 1", Tencent.lastShared.getString("targetUrl") + " " + Tencent.lastShared.getInt("req_type"));
		click(d, R.id.imageview_news_share);
		choose(R.id.province_gridview, "QQ空间");
		// QQ空间 sends the title as summary with cflag 1.
		assertEquals("科技成果转化新政发布 1", Tencent.lastShared.getString("summary") + " " + Tencent.lastShared.getInt("cflag"));
		click(d, R.id.imageview_news_share);
		choose(R.id.province_gridview, "腾讯微博");
		// With the apps absent, both Weibo targets only show a toast and record no share.
		assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(Weibo.lastShared);
		click(d, R.id.imageview_news_share);
		choose(R.id.province_gridview, "新浪微博");
		assertEquals("Auth exception : Weibo app is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(WeiboShareSDK.lastShared);
	}

	@Test
	public void newsPagesSettleOnRefusalsAndErrors() throws Exception {
		JSONArray news = server.list("news");
		// Twelve copies make 15 items: a page of 10 and 5 more.
		for (int i = 0; i < 12; i++)
			news.put(new JSONObject(news.getJSONObject(0).toString()).put("id", 10 + i));
		Main_newsActivity n = open(Main_newsActivity.class);
		View pull = n.findViewById(R.id.news_PullToRefreshLayout_two);
		waitFor(() -> count(n, R.id.news_myListview) == 10);
		// a failed, refused or broken page is asked for again
		once("/news/list", r -> { throw new Exception("down"); });
		// Each once affects one reply, judged by the fourth pull: after a thrown error, a refusal
		// and a one-row reply, each of which settles, that pull still brings the 5 remaining rows.
		pull(pull, -300);
		waitSettled(pull);
		once("/news/list", r -> StubServer.fail("稍后再试"));
		pull(pull, -300);
		waitSettled(pull);
		once("/news/list", r -> StubServer.ok(new JSONArray().put(new JSONObject().put("id", 9))));
		pull(pull, -300);
		waitSettled(pull);
		pull(pull, -300);
		waitFor(() -> count(n, R.id.news_myListview) == 15);
		// a refused or incomplete reload ends the refresh
		answer("/news/list", r -> StubServer.fail("稍后再试"));
		pull(pull, 300);
		waitSettled(pull);
		// A row with only an id and a description is the incomplete case.
		answer("/news/list", r -> StubServer.ok(new JSONArray().put(new JSONObject().put("id", 9).put("description", "无图"))));
		pull(pull, 300);
		waitSettled(pull);
	}

	@Test
	public void bannerOpensItsWebPage() throws Exception {
		JSONArray banners = server.list("banners");
		// Removing from the end gives runs with 3, 2 and 1 banners. Prefs are cleared before each
		// run and the home screen is opened anew.
		for (int n = 3; n >= 1; n--) {
			banners.remove(n);
			prefs().edit().clear().commit();
			MainActivity m = open(MainActivity.class);
			ViewPager pager = m.findViewById(R.id.home_view_pager);
			waitFor(() -> pager.getChildCount() > 0);
			// At most the first two banners are checked, and only one when one remains.
			for (int b = 0; b < n && b < 2; b++) {
				if (b > 0) { // the pager advances 2 s after it starts
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				}
				drawFrame(m);
				// The pager may run past n items, so its position is compared modulo n; e.g. item
				// 4 with 3 banners is banner 1.
				assertEquals(b, pager.getCurrentItem() % n);
				ImageView shown = null;
				for (int i = 0; i < pager.getChildCount(); i++) {
					// The shown page is the child whose left edge equals the pager's scroll
					// offset.
					if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
						shown = (ImageView) pager.getChildAt(i);
					}
				}
				assertNotNull("no banner at the pager's position", shown);
				ImageView banner = shown;
				waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
				// The drawn image is matched with the served file by its top-left pixel.
				Bitmap expected = BitmapFactory.decodeStream(new URL(Contant.lunbo + banners.getJSONObject(b).getString("image")).openStream());
				assertEquals(expected.getPixel(0, 0), ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0));
				banner.performClick();
				Main_UrlActivity u = follow(Main_UrlActivity.class);
				assertEquals(b == 0 ? "技术成果转化" : "示例平台参展上交会", text(u, R.id.url_title));
				assertEquals(banners.getJSONObject(b).getString("url"), shadowOf((WebView) u.findViewById(R.id.url_webview)).getLastLoadedUrl());
			}
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerIsItsHeightTurnsWhileItsViewLivesAndOutlastsARefresh() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = c.get().findViewById(R.id.home_view_pager);
		waitFor(() -> pager.getChildCount() > 0);
		assertEquals(220, pager.getLayoutParams().height); // 110 dp at density 2
		// A refresh that brings a fourth banner keeps the three shown turning.
		JSONArray banners = server.list("banners");
		// A fourth banner is served to the refresh below.
		banners.put(new JSONObject(banners.getJSONObject(0).toString()).put("id", 4));
		View pull = c.get().findViewById(R.id.pullToRefreshLayout_two);
		pull(pull, 200);
		waitSettled(pull);
		// Ten seconds of turning after the refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Its view is dropped and made again, as on a return from the back stack.
		FragmentManager fm = c.get().getSupportFragmentManager();
		Fragment home = fm.findFragmentById(R.id.frame_layout);
		// Detaching drops the home fragment's view; the old pager must not move while it is
		// detached.
		fm.beginTransaction().detach(home).commit();
		fm.executePendingTransactions();
		int item = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(item, pager.getCurrentItem());
		fm.beginTransaction().attach(home).commit();
		fm.executePendingTransactions();
		ViewPager again = c.get().findViewById(R.id.home_view_pager);
		waitFor(() -> again.getChildCount() > 0);
		// After attaching again, the refreshed four banners give four dots, and the new pager
		// moves one item in 3 s.
		assertEquals(4, ((ViewGroup) c.get().findViewById(R.id.dotLayout)).getChildCount());
		int first = again.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(first + 1, again.getCurrentItem());
		// Leaving the screen stops it.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five more seconds after destroy leave the pager where it was.
		assertEquals(first + 1, again.getCurrentItem());

		// With no banner at all the home screen still opens, without dots.
		while (banners.length() > 0) {
			banners.remove(0);
		}
		prefs().edit().clear().commit();
		MainActivity m = open(MainActivity.class);
		// Five rows in mylistview show the screen has loaded; dotLayout holds no dots.
		waitFor(() -> count(m, R.id.mylistview) == 5);
		assertEquals(0, ((ViewGroup) m.findViewById(R.id.dotLayout)).getChildCount());
	}

	/** A second passes and the window is drawn, as StartApp does: the pager's scroll finishes in that frame. */
	private static void drawFrame(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's size, which must not be zero because createBitmap
		// refuses a zero width or height.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void companyNewsOnlyForItsCompany() {
		// news 1 marks a company's news, which only that company's user may read.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Main_news_detailsActivity.class)
				.putExtra("news_details_id", "1").putExtra("news", 1);
		login("13800000003");
		Main_news_detailsActivity other = open(i);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// For another user the title stays empty once the dialog closes.
		assertEquals("", text(other, R.id.news_details_title));
		login("13800000002");
		Main_news_detailsActivity own = open(i);
		waitFor(() -> text(own, R.id.news_details_title).equals("示例科技发布新一代传感器"));
		// Company news hides the source line.
		assertEquals(View.GONE, own.findViewById(R.id.news_details_from).getVisibility());
	}
}
