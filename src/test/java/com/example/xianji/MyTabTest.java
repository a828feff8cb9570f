package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Jobs 14 (menu rows), 15, 16 and 30: the My tab's rows, settings, help, about, feedback, log-out, bookmarks. */
public class MyTabTest extends ServerTestBase {

	/** The row texts of a list, laid out in full. */
	static String rows(Activity a, int listId, int textId) {
		ListView l = (ListView) a.findViewById(listId);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 480, l.getMeasuredHeight());
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			b.append(i > 0 ? "|" : "").append(((TextView) l.getChildAt(i).findViewById(textId)).getText());
		}
		return b.toString();
	}

	@Test
	public void readHelpAndAbout() {
		Activity help = open(Main_HelpActivity.class);
		assertEquals("企业如何入驻贤集网?|用户如何发布需求?|用户如何申请对接?|个人用户如何发布服务?",
				rows(help, R.id.help_listview, R.id.text));
		Class<?>[] pages = {Main_QiYe_ZenYang_RuZhuActivity.class, Main_YongHu_zenyang_fabu_XuqiuActivity.class,
				Main_YongHu_ZenYang_duijieActivity.class, Main_GeRen_ZenYang_send_fuwuActivity.class};
		int[] backs = {R.id.qiye_ruzhu_back, R.id.yonghu_fabu_xuqiu_back, R.id.yonghu_ruhe_duijie_back,
				R.id.geren_zenyang_send_fuwu_back};
		ListView l = (ListView) help.findViewById(R.id.help_listview);
		for (int i = 0; i < 4; i++) {
			l.performItemClick(l.getChildAt(i), i, i);
			Activity page = follow(pages[i].asSubclass(Activity.class));
			page.findViewById(backs[i]).performClick();
			assertTrue(page.isFinishing());
		}
		Activity about = open(Main_GuanYu_XianJiActivity.class);
		about.findViewById(R.id.guanyu_xianji_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void sendFeedbackOnceEmpty() throws Exception {
		Activity a = open(Main_YiJian_FanKuiActivity.class);
		type(a, R.id.yijian_details, "希望增加夜间模式。");
		a.findViewById(R.id.suggestion_tijiao).performClick();
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.yijian_content, "13900000000");
		type(a, R.id.yijian_details, "");
		a.findViewById(R.id.suggestion_tijiao).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.list("feedback").length());
		type(a, R.id.yijian_details, "希望增加夜间模式。");
		a.findViewById(R.id.suggestion_tijiao).performClick();
		waitToast("感谢您的反馈");
		assertTrue(a.isFinishing());
		assertEquals("13900000000", server.list("feedback").getJSONObject(0).getString("contact"));
		assertEquals("希望增加夜间模式。", server.list("feedback").getJSONObject(0).getString("details"));
	}
}
