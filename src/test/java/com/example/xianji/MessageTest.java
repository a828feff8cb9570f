package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** Jobs 39-43: message threads, questions asked and received, site notices, company news. */
public class MessageTest extends ServerTestBase {

	void waitText(Activity a, int id, String s) {
		waitFor(() -> s.equals(text(a, id)));
	}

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

	static void tapRow(Activity a, int listId, int row) {
		((ListView) a.findViewById(listId)).getChildAt(row).performClick();
	}

	@Test
	public void readThreadAndReply() {
		login("13800000001");
		prefs().edit().putInt("uid", 1).commit();
		Activity list = open(Main_My_LiuYanActivity.class);
		waitFor(() -> "您好，欢迎来电咨询。".equals(rows(list, R.id.liuyan_mylistview, R.id.liuyan_details)));
		assertEquals("2024-05-09", rows(list, R.id.liuyan_mylistview, R.id.liuyan_time));
		tapRow(list, R.id.liuyan_mylistview, 0);
		Activity thread = follow(Main_LiuYan_DetailsActivity.class);
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.other_detail).endsWith("|您好，欢迎来电咨询。"));
		ListView l = (ListView) thread.findViewById(R.id.liuyan_detail_mylistview);
		assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.linearlayout_me).getVisibility());
		assertEquals("示例科技", ((TextView) l.getChildAt(1).findViewById(R.id.other_nickname)).getText().toString());
		assertEquals("来自示例科技有限公司的提问", rows(thread, R.id.liuyan_detail_mylistview, R.id.from_title).split("\\|")[0]);
		((EditText) thread.findViewById(R.id.edittext_contant)).setText("请发一份报价。");
		thread.findViewById(R.id.liuyan_send).performClick();
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.liuyan_detail).endsWith("|请发一份报价。"));
		assertEquals("", text(thread, R.id.edittext_contant));
		// the other side sees the reply as the thread's latest message
		login("13800000002");
		Activity theirs = open(Main_My_LiuYanActivity.class);
		waitFor(() -> "请发一份报价。".equals(rows(theirs, R.id.liuyan_mylistview, R.id.liuyan_details)));
	}

	@Test
	public void emptyReplyIsRefused() {
		login("13800000001");
		prefs().edit().putInt("uid", 1).commit();
		Activity thread = open(new Intent(RuntimeEnvironment.getApplication(), Main_LiuYan_DetailsActivity.class)
				.putExtra("liuyan_detail_id", "1"));
		waitFor(() -> rows(thread, R.id.liuyan_detail_mylistview, R.id.other_detail).length() > 1);
		thread.findViewById(R.id.liuyan_send).performClick();
		waitToast("请填写留言内容");
		assertEquals(2, server.list("messages").length());
	}

	@Test
	public void readAnswerToMyQuestion() {
		login("13800000001");
		Activity list = open(Main_My_TiWenActivity.class);
		waitFor(() -> "复合材料专利布局咨询|智能仓储管理系统开发".equals(rows(list, R.id.tiwen_mylistview, R.id.duijie_title)));
		assertEquals("已解决|已解决", rows(list, R.id.tiwen_mylistview, R.id.duijie_fabu));
		tapRow(list, R.id.tiwen_mylistview, 1);
		Activity d = follow(Main_TiWen_DetailsActivity.class);
		waitText(d, R.id.textview_xuqiu, "需求方:   至少三个仓库。");
		assertEquals("我:   系统需要支持多少个仓库？", text(d, R.id.my_question));
		assertEquals("2024-05-10 12:00:00", text(d, R.id.tiwen_detail_time));
	}

	@Test
	public void readNoticesStepNextAndPrevious() {
		login("13800000001");
		Activity list = open(Main_My_ZhanNei_XingActivity.class);
		waitFor(() -> "需求发布流程已更新，请查看帮助。|平台将于本周六凌晨维护两小时。|欢迎使用本平台，请完善个人资料。"
				.equals(rows(list, R.id.mylistview, R.id.zhannei_title)));
		tapRow(list, R.id.mylistview, 0);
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
		assertEquals(d.getResources().getColor(R.color.black), next.getCurrentTextColor());
		assertFalse(next.performClick());
	}
}
