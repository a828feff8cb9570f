package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;

/** Jobs 18-21: find companies, a company's details, company sign-up, news and sharing, search with history. */
public class HomeScreensTest extends ServerTestBase {

	@Before
	public void clearStatics() {
		Main_Find_QiYeActivity.qiye_hangye_flag = Main_Find_QiYeActivity.qiye_hangye_palce_flag = false;
		Main_SearchActivity.text_qiye_content = "";
		Main_SearchActivity.list1.clear();
		Main_Choose_HangyeActivity.indext.clear();
		Main_Choose_HangyeActivity.array.clear();
		Tencent.lastShared = null;
	}

	/** The row texts of a list, laid out in full. */
	String rows(ListView l, int textId) {
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 480, l.getMeasuredHeight());
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			b.append(i > 0 ? "|" : "").append(((TextView) l.getChildAt(i).findViewById(textId)).getText());
		}
		return b.toString();
	}

	/** Picks the item named name from the grid or list of the popup shown last. */
	void pick(int listId, String name) {
		AdapterView<?> grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			if (firstText(row).equals(name)) {
				grid.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Ticks the industries at those rows on the industry screen and comes back. */
	void chooseIndustries(ActivityController<Main_QiYe_RuZhuActivity> c, int... rows) {
		click(c.get(), R.id.button_choose_hangye);
		Main_Choose_HangyeActivity h = follow(Main_Choose_HangyeActivity.class);
		ListView industries = h.findViewById(R.id.listview);
		waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getCount() == 5);
		rows(industries, R.id.textview_hangye);
		for (int r : rows) {
			industries.getChildAt(r).findViewById(R.id.hangye_checkbox).performClick();
		}
		click(h, R.id.text_queding);
		c.pause().resume();
	}

	/** Scrolls the pull layout's content to its end, as a user would, and pulls up. */
	void pullUp(View v) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ViewGroup content = (ViewGroup) ((ViewGroup) v).getChildAt(1);
		content.scrollTo(0, content.getChildAt(0).getHeight() - content.getHeight());
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	void companies(ActivityController<Main_Find_QiYeActivity> c, String expected) {
		ListView l = c.get().findViewById(R.id.mlistView);
		waitFor(() -> l.getAdapter() != null && expected.equals(rows(l, R.id.gongsi_liebiao_name)));
	}

	@Test
	public void searchCompaniesByKeywordWithHistory() throws Exception {
		ActivityController<Main_Find_QiYeActivity> c = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup();
		companies(c, "华南新材料有限公司|示例科技有限公司");
		click(c.get(), R.id.qiye_liebiao_search);
		Main_SearchActivity s = follow(Main_SearchActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.listview_jilu).getVisibility());
		type(s, R.id.editText_search, "示例");
		click(s, R.id.sousuo);
		assertTrue(s.isFinishing());
		c.pause().resume();
		companies(c, "示例科技有限公司");
		assertEquals("示例", text(c.get(), R.id.text_company_list_title));

		click(c.get(), R.id.qiye_liebiao_search);
		s = follow(Main_SearchActivity.class);
		ListView history = s.findViewById(R.id.listview_jilu);
		assertEquals("示例", rows(history, R.id.jilu_text));
		type(s, R.id.editText_search, "华南");
		click(s, R.id.sousuo);
		c.pause().resume();
		companies(c, "华南新材料有限公司");

		click(c.get(), R.id.qiye_liebiao_search);
		s = follow(Main_SearchActivity.class);
		history = s.findViewById(R.id.listview_jilu);
		assertEquals("示例|华南", rows(history, R.id.jilu_text));
		history.performItemClick(history.getChildAt(0), 0, 0);
		c.pause().resume();
		companies(c, "示例科技有限公司");

		click(c.get(), R.id.qiye_liebiao_search);
		s = follow(Main_SearchActivity.class);
		click(s, R.id.delect_jilu);
		assertEquals(View.GONE, s.findViewById(R.id.relativelayout_jilu).getVisibility());
		assertEquals(0, Main_SearchActivity.String2SceneList(prefs().getString("arraylist", "")).size());
	}

	@Test
	public void findCompaniesByIndustryAndRegionPagingOn() throws Exception {
		JSONArray all = server.list("companies");
		for (int i = 0; i < 10; i++) { // a page of /company/list is 10
			all.put(new JSONObject(all.optJSONObject(1).toString()).put("id", 3 + i).put("title", "新材料" + i + "号公司"));
		}
		ActivityController<Main_Find_QiYeActivity> c = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup();
		Main_Find_QiYeActivity a = c.get();
		ListView l = a.findViewById(R.id.mlistView);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 10);
		pullUp(a.findViewById(R.id.qiye_pullToRefreshLayout_two));
		waitFor(() -> l.getAdapter().getCount() == 12);

		click(a, R.id.relativelayout_qiye_place);
		pick(R.id.province_gridview, "北京");
		companies(c, "示例科技有限公司");
		assertEquals("北京", text(a, R.id.text_qiye_hangye_palce));
		assertEquals("北京  北京", ((TextView) l.getChildAt(0).findViewById(R.id.qiye_liebiao_place)).getText().toString());
		click(a, R.id.relativelayout_qiye_hangye_fenlei);
		pick(R.id.province_gridview, "新材料");
		companies(c, "");
		assertEquals("新材料", text(a, R.id.text_qiye_hangye));
		click(a, R.id.relativelayout_qiye_place);
		pick(R.id.province_gridview, "广东");
		waitFor(() -> l.getAdapter().getCount() == 10);
	}

	@Test
	public void companyDetailsPhoneMessageAndIntroduction() {
		ActivityController<Main_Find_QiYeActivity> c = Robolectric.buildActivity(Main_Find_QiYeActivity.class).setup();
		ListView l = c.get().findViewById(R.id.mlistView);
		companies(c, "华南新材料有限公司|示例科技有限公司");
		l.getChildAt(1).performClick();
		Main_QiYe_DetailsActivity d = follow(Main_QiYe_DetailsActivity.class);
		waitFor(() -> text(d, R.id.gongsi_details_name).equals("示例科技有限公司"));
		assertEquals("电子信息", text(d, R.id.gongsi_details_tag));
		assertEquals(View.GONE, d.findViewById(R.id.textView_phone).getVisibility());
		type(d, R.id.edittext_details, "想了解贵公司的产品");
		click(d, R.id.button_queding);
		waitToast("请先登录");
		int before = server.list("messages").length();

		login("13800000001");
		click(d, R.id.textview_dianji);
		waitFor(() -> d.findViewById(R.id.textView_phone).getVisibility() == View.VISIBLE);
		assertEquals("13800000002", text(d, R.id.textView_phone));
		click(d, R.id.button_queding);
		waitToast("留言成功");
		JSONObject m = server.list("messages").optJSONObject(before);
		assertEquals("2 想了解贵公司的产品", m.optInt("otherpart") + " " + m.optString("detail"));

		click(d, R.id.linearlayout_title);
		Main_Gongsi_DetailsActivity g = follow(Main_Gongsi_DetailsActivity.class);
		assertEquals(server.find("companies", "id", 1).optString("details"), text(g, R.id.text_details));
	}

	@Test
	public void signUpCompanyWithPhoneAndSmsCode() {
		String mobile = "13900000009";
		ActivityController<Main_QiYe_RuZhuActivity> c = Robolectric.buildActivity(Main_QiYe_RuZhuActivity.class).setup();
		Main_QiYe_RuZhuActivity a = c.get();
		type(a, R.id.edittext_qiye_name, "东方检测有限公司");
		type(a, R.id.edittext_man_name, "赵六");
		type(a, R.id.edittext_register_money, "200万");
		click(a, R.id.button_qiye_register);
		assertEquals("请选择从事行业", ShadowToast.getTextOfLatestToast());

		chooseIndustries(c, 0, 2);
		assertEquals("已选择2项", text(a, R.id.button_choose_hangye));
		click(a, R.id.button_qiye_register);
		assertEquals("请选择企业规模", ShadowToast.getTextOfLatestToast());
		click(a, R.id.button_qiye_ruzhu_guimo);
		pick(R.id.information_photo_listview, "21-50人");
		click(a, R.id.button_privonce);
		pick(R.id.information_photo_listview, "广东");
		click(a, R.id.button_city);
		pick(R.id.information_photo_listview, "深圳");
		click(a, R.id.button_distrct);
		pick(R.id.information_photo_listview, "南山区");

		type(a, R.id.edittextview_qiye_ruzhu_phone, mobile);
		click(a, R.id.button_huoqu_yanzhengma);
		waitToast("验证码已发送");
		String code = server.smsCode(mobile, "info");
		type(a, R.id.edittext_yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.button_qiye_register);
		waitToast("验证码错误");
		assertNull(server.find("companies", "title", "东方检测有限公司"));
		type(a, R.id.edittext_yanzhengma, code);
		click(a, R.id.button_qiye_register);
		waitToast("入驻成功");
		assertTrue(a.isFinishing());
		JSONObject co = server.find("companies", "title", "东方检测有限公司");
		assertEquals("广东深圳南山区", co.optString("address"));
		assertEquals("[{\"parent\":1,\"parent_name\":\"电子信息\"},{\"parent\":3,\"parent_name\":\"新材料\"}]",
				co.optJSONArray("cats").toString());
		assertEquals("FC", user(mobile).optString("type"));
		assertEquals(co.optInt("uid"), user(mobile).optInt("id"));

		// The picks were used up: the next sign-up's label must agree with its check.
		Main_QiYe_RuZhuActivity again = Robolectric.buildActivity(Main_QiYe_RuZhuActivity.class).setup().get();
		assertEquals("请选择从事行业", text(again, R.id.button_choose_hangye));
	}

	@Test
	public void loggedInSignUpOnlyOnce() {
		login("13800000002");
		ActivityController<Main_QiYe_RuZhuActivity> c = Robolectric.buildActivity(Main_QiYe_RuZhuActivity.class).setup();
		Main_QiYe_RuZhuActivity a = c.get();
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_phone_number).getVisibility());
		type(a, R.id.edittext_qiye_name, "示例二号");
		type(a, R.id.edittext_man_name, "李四");
		type(a, R.id.edittext_register_money, "1万");
		chooseIndustries(c, 1);
		click(a, R.id.button_qiye_ruzhu_guimo);
		pick(R.id.information_photo_listview, "5人");
		click(a, R.id.button_privonce);
		pick(R.id.information_photo_listview, "北京");
		click(a, R.id.button_city);
		pick(R.id.information_photo_listview, "北京");
		click(a, R.id.button_qiye_register);
		waitToast("该账号已入驻企业");
		assertFalse(a.isFinishing());
	}

	@Test
	public void newsListArticleAndSharing() {
		Main_newsActivity n = open(Main_newsActivity.class);
		ListView l = n.findViewById(R.id.news_myListview);
		waitFor(() -> l.getAdapter() != null
				&& "新材料展会下月开幕|科技成果转化新政发布|传感器产业规模持续增长".equals(rows(l, R.id.news_title)));
		l.getChildAt(1).performClick();
		ActivityController<Main_news_detailsActivity> c = Robolectric
				.buildActivity(Main_news_detailsActivity.class, nextStarted()).setup();
		Main_news_detailsActivity d = c.get();
		waitFor(() -> text(d, R.id.news_details_title).equals("科技成果转化新政发布"));
		assertEquals("政策解读", text(d, R.id.news_details_tag));
		assertEquals("示例日报", text(d, R.id.news_details_from));
		c.newIntent(new Intent());
		String url = "http://m.newsportal.example/news/details_2.html";

		String[] wechat = {"微信好友", "微信朋友圈", "微信收藏"};
		int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline,
				SendMessageToWX.Req.WXSceneFavorite};
		for (int i = 0; i < 3; i++) {
			click(d, R.id.imageview_news_share);
			pick(R.id.province_gridview, wechat[i]);
			assertEquals(scenes[i], WXAPIFactory.lastShared.scene);
			assertEquals("科技成果转化新政发布", WXAPIFactory.lastShared.message.title);
			assertEquals(url, WXAPIFactory.lastShared.message.mediaObject.webpageUrl);
		}
		click(d, R.id.imageview_news_share);
		pick(R.id.province_gridview, "QQ");
		assertEquals(url, Tencent.lastShared.getString("targetUrl"));
		assertEquals(1, Tencent.lastShared.getInt("req_type"));
		click(d, R.id.imageview_news_share);
		pick(R.id.province_gridview, "QQ空间");
		assertEquals(1, Tencent.lastShared.getInt("cflag"));
		assertEquals("科技成果转化新政发布", Tencent.lastShared.getString("summary"));
		click(d, R.id.imageview_news_share);
		pick(R.id.province_gridview, "腾讯微博");
		assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(Weibo.lastShared);
		click(d, R.id.imageview_news_share);
		pick(R.id.province_gridview, "新浪微博");
		assertEquals("Auth exception : Weibo app is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(WeiboShareSDK.lastShared);
	}

	@Test
	public void companyNewsOnlyForItsCompany() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Main_news_detailsActivity.class)
				.putExtra("news_details_id", "1").putExtra("news", 1);
		login("13800000003");
		Main_news_detailsActivity other = open(i);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(other, R.id.news_details_title));
		login("13800000002");
		Main_news_detailsActivity own = open(i);
		waitFor(() -> text(own, R.id.news_details_title).equals("示例科技发布新一代传感器"));
		assertEquals(View.GONE, own.findViewById(R.id.news_details_from).getVisibility());
	}
}
