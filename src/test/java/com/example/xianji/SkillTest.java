/*
 * Covers the skill hall, the contact card, the fusion list and the jobs hall, using the server and
 * helpers of ServerTestBase. Paging tests first grow a seeded table by appending copies of one
 * entry, so a list runs past its page of 10. They then make single requests fail or be refused and
 * check that the same page is asked for again and that every refresh settles. Screens that must
 * re-query on resume are built through an ActivityController kept by the test. Consults are
 * checked through the last record the server stored.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The skill hall, the contact card, military-civil fusion and the jobs hall. */
public class SkillTest extends ServerTestBase {

	/** Picks item i in the grid or list of the popup just shown. */
	private void pick(int listId, int i) {
		// Does not wait, so the popup's list must already hold item i when this is called.
		AdapterView<?> g = (AdapterView<?>) popup().findViewById(listId);
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
	}

	/** Waits until the latest progress dialog is gone: the screen's reply has come in. */
	private void loaded() {
		// getLatestDialog must have a dialog to return: it is only called after the screen has
		// shown its progress dialog in this test.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private JSONObject lastConsult() throws Exception {
		JSONArray c = server.list("consults");
		// Null when nothing was stored. The test of consulting without a login uses this to prove
		// no consult reached the server.
		return c.length() == 0 ? null : c.getJSONObject(c.length() - 1);
	}

	@Test
	public void browseSearchFilterOpenAndConsultOnASkill() throws Exception {
		login("13800000001");
		// The controller is kept so pause and resume can make the screen query again with the
		// keyword the search screen left in its statics.
		ActivityController<Main_Skill_Activity> c = Robolectric.buildActivity(Main_Skill_Activity.class).setup();
		Main_Skill_Activity list = c.get();
		waitFor(() -> count(list, R.id.skill_mylistview) == 3);
		click(list, R.id.linear_layout_skill_fenlei);
		// Category row 1 (新材料) narrows the three skills to one and puts its name on the filter
		// label.
		pick(R.id.information_photo_listview, 1);
		waitFor(() -> count(list, R.id.skill_mylistview) == 1);
		assertEquals("新材料", text(list, R.id.text_skill_fenlei));
		click(list, R.id.skill_search);
		Main_SearchActivity search = follow(Main_SearchActivity.class);
		type(search, R.id.editText_search, "无线");
		click(search, R.id.sousuo);
		Main_Skill_Activity.skill_fenlei_flag = false; // the category is kept by design; drop it to see the keyword alone
		c.pause().resume();
		loaded();
		assertEquals(1, count(list, R.id.skill_mylistview));
		assertEquals("无线", text(list, R.id.text_skill_title));
		// tapRow tries the row's own click handler first, and otherwise fires the list's item
		// click.
		tapRow(list.findViewById(R.id.skill_mylistview), 0);
		Main_Skill_DetailsActivity details = follow(Main_Skill_DetailsActivity.class);
		waitFor(() -> text(details, R.id.skill_details_title).equals("低功耗无线传感网络"));
		assertEquals("技术分类  : 电子信息", text(details, R.id.skill_details_tag));
		click(details, R.id.skill_zixun);
		Main_Want_ZiXunActivity zixun = follow(Main_Want_ZiXunActivity.class);
		// An empty message is refused locally. The accepted one is stored with item "skills" and
		// the skill's id.
		click(zixun, R.id.junming_sumbit);
		assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
		type(zixun, R.id.edittext_zixun_liuyan, "请问能否用于矿井？");
		click(zixun, R.id.junming_sumbit);
		waitFor(zixun::isFinishing);
		JSONObject q = lastConsult();
		assertEquals("skills", q.getString("item"));
		assertEquals(1, q.getInt("item_id"));
		assertEquals("请问能否用于矿井？", q.getString("details"));
	}

	@Test
	public void skillPagesRestartAndSettleOnRefusalsAndErrors() throws Exception {
		JSONArray skills = server.list("skills");
		// 3 seeded skills plus 12 copies make 15: a first page of 10 and a second of 5.
		for (int i = 0; i < 12; i++)
			skills.put(new JSONObject(skills.getJSONObject(1).toString()).put("id", 10 + i));
		Main_Skill_Activity list = open(Main_Skill_Activity.class);
		View pull = list.findViewById(R.id.skill_PullToRefreshView);
		waitFor(() -> count(list, R.id.skill_mylistview) == 10);
		// a page that failed is asked for again
		once("/achieve/list", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(list, R.id.skill_mylistview) == 15);
		// a category starts the pages over; a refused page is asked for again
		click(list, R.id.linear_layout_skill_fenlei);
		pick(R.id.information_photo_listview, 1); // 新材料: 13 skills
		waitFor(() -> count(list, R.id.skill_mylistview) == 10);
		// The category leaves 13 skills, 10 then 3. A refused page 2 is asked for again, not
		// skipped.
		once("/achieve/list", r -> StubServer.fail("稍后再试"));
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(list, R.id.skill_mylistview) == 13);
		// a refused, an incomplete or a failed reload ends the refresh
		answer("/achieve/list", r -> StubServer.fail("稍后再试"));
		pull(pull, 200);
		waitSettled(pull);
		answer("/achieve/list", r -> StubServer.ok(new JSONArray()));
		pull(pull, 200);
		waitSettled(pull);
		answer("/achieve/list", r -> { throw new Exception("down"); });
		pull(pull, 200);
		waitSettled(pull);
		// an unknown skill's details leave no dialog up
		open(new Intent(RuntimeEnvironment.getApplication(), Main_Skill_DetailsActivity.class).putExtra("skill_id", "99"));
		loaded();
	}

	@Test
	public void consultWithoutLoginIsRefused() throws Exception {
		Main_Skill_DetailsActivity details = open(new Intent(RuntimeEnvironment.getApplication(), Main_Skill_DetailsActivity.class).putExtra("skill_id", "2"));
		waitFor(() -> text(details, R.id.skill_details_title).length() > 0);
		// Both the card button and the consult submit start the login screen when nobody is logged
		// in. Two login toasts must show, the consult screen stays open and no consult is stored.
		click(details, R.id.skill_detail_upload);
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(details, R.id.skill_zixun);
		Main_Want_ZiXunActivity zixun = follow(Main_Want_ZiXunActivity.class);
		type(zixun, R.id.edittext_zixun_liuyan, "想了解工艺");
		click(zixun, R.id.junming_sumbit);
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
		assertFalse(zixun.isFinishing());
		assertEquals(null, lastConsult());
	}

	@Test
	public void saveAndReopenMyContactCard() throws Exception {
		login("13800000001");
		Main_Skill_DetailsActivity details = open(new Intent(RuntimeEnvironment.getApplication(), Main_Skill_DetailsActivity.class).putExtra("skill_id", "1"));
		click(details, R.id.skill_detail_upload);
		Main_UpLoadActivity card = follow(Main_UpLoadActivity.class);
		// The card fills from the logged-in user's record on the server. An empty name is refused
		// with a toast, and the screen stays open.
		waitFor(() -> text(card, R.id.edittext_name).equals("张三"));
		assertEquals("10001", text(card, R.id.edittext_qq));
		type(card, R.id.edittext_name, "");
		click(card, R.id.up_load);
		waitToast("请填写姓名");
		assertFalse(card.isFinishing());
		type(card, R.id.edittext_name, "张工程师");
		type(card, R.id.edittext_emails, "zgc@example.com");
		type(card, R.id.edittext_qq, "20002");
		click(card, R.id.up_load);
		waitFor(card::isFinishing);
		// A fresh screen reads the card back from the server, proving the edits were saved there.
		Main_UpLoadActivity again = open(Main_UpLoadActivity.class);
		waitFor(() -> text(again, R.id.edittext_name).equals("张工程师"));
		assertEquals("zgc@example.com", text(again, R.id.edittext_emails));
		assertEquals("20002", text(again, R.id.edittext_qq));
	}

	@Test
	public void browseFusionOpenAnItemAndConsult() throws Exception {
		login("13800000002");
		Main_JunMing_RongHeActivity list = open(Main_JunMing_RongHeActivity.class);
		waitFor(() -> count(list, R.id.junming_ronghe_listview) == 3);
		// With only 3 items a load-more toasts that there is no more, and the count stays 3.
		pull(list.findViewById(R.id.junming_pullToRefreshView), -200);
		waitToast("没有更多数据");
		assertEquals(3, count(list, R.id.junming_ronghe_listview));
		tapRow(list.findViewById(R.id.junming_ronghe_listview), 0); // newest first: item 3
		Main_JunMing_DetailsActivity details = follow(Main_JunMing_DetailsActivity.class);
		waitFor(() -> text(details, R.id.junming_details_title).equals("应急通信设备"));
		assertEquals("电子信息", text(details, R.id.junming_details_name));
		click(details, R.id.junming_ronghe_zixun);
		Main_Want_ZiXunActivity zixun = follow(Main_Want_ZiXunActivity.class);
		type(zixun, R.id.edittext_zixun_liuyan, "可否批量采购？");
		click(zixun, R.id.junming_sumbit);
		waitFor(zixun::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The consult is stored with item "convert", the item's id and the logged-in user's id.
		JSONObject q = lastConsult();
		assertEquals("convert", q.getString("item"));
		assertEquals(3, q.getInt("item_id"));
		assertEquals(2, q.getInt("uid"));
	}

	@Test
	public void fusionPagesRestartAndSettleOnRefusals() throws Exception {
		JSONArray items = server.list("convert");
		for (int i = 0; i < 12; i++)
			items.put(new JSONObject(items.getJSONObject(0).toString()).put("id", 10 + i).put("title", "民用设备" + i));
		// The controller lets the test rerun the screen's resume after setting the search statics
		// directly.
		ActivityController<Main_JunMing_RongHeActivity> c = Robolectric.buildActivity(Main_JunMing_RongHeActivity.class).setup();
		Main_JunMing_RongHeActivity list = c.get();
		View pull = list.findViewById(R.id.junming_pullToRefreshView);
		waitFor(() -> count(list, R.id.junming_ronghe_listview) == 10);
		// a page that failed is asked for again
		once("/convert/list", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(list, R.id.junming_ronghe_listview) == 15);
		// back from a search the pages start over; a refused page is asked for again
		Main_SearchActivity.text_junming_content = "民用";
		Main_SearchActivity.junming_search_id = 1;
		c.pause().resume();
		waitFor(() -> count(list, R.id.junming_ronghe_listview) == 10);
		once("/convert/list", r -> StubServer.fail("稍后再试"));
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(list, R.id.junming_ronghe_listview) == 14);
		// a refused or incomplete reload ends the refresh
		answer("/convert/list", r -> StubServer.fail("稍后再试"));
		pull(pull, 200);
		waitSettled(pull);
		// A row with no category data makes the reload incomplete, and the refresh must still end.
		answer("/convert/list", r -> StubServer.ok(new JSONArray().put(new JSONObject().put("id", 9).put("title", "无分类"))));
		pull(pull, 200);
		waitSettled(pull);
	}

	@Test
	public void browseJobsWithFiltersPageOnOpenAndShare() throws Exception {
		JSONArray jobs = server.list("jobs");
		// 3 seeded jobs plus 10 copies give 13, so one load-more after the first 10 brings all of
		// them.
		for (int i = 0; i < 10; i++)
			jobs.put(new JSONObject(jobs.getJSONObject(0).toString()).put("id", 10 + i).put("job_title", "嵌入式工程师" + i));
		Main_ZhaoPing_DaTingActivity hall = open(Main_ZhaoPing_DaTingActivity.class);
		waitFor(() -> count(hall, R.id.my_listview) == 10);
		pull(hall.findViewById(R.id.pullToRefreshView), -200);
		waitFor(() -> count(hall, R.id.my_listview) == 13);
		click(hall, R.id.relativelayout_zhaoping_place);
		pick(R.id.province_gridview, 2); // 广东
		// Each filter is added to the earlier ones and re-queries. Only one job matches the area,
		// the industry and the job category together.
		waitFor(() -> count(hall, R.id.my_listview) == 1);
		assertEquals("广东", text(hall, R.id.text_zhaoping_province_name));
		click(hall, R.id.relativelayout_zhaoping_hangye);
		pick(R.id.province_gridview, 1); // 制造业
		click(hall, R.id.zhiwei_leibie);
		pick(R.id.province_gridview, 1); // 硬件工程师
		loaded();
		assertEquals(1, count(hall, R.id.my_listview));
		ListView l = (ListView) hall.findViewById(R.id.my_listview);
		View row = l.getAdapter().getView(0, null, l);
		// The row joins province and city, then the education level after a bar.
		assertEquals("广东  深圳  | 大专", ((TextView) row.findViewById(R.id.textview_place_xueli)).getText().toString());
		row.performClick();
		Main_ZhiWei_DetailsActivity job = follow(Main_ZhiWei_DetailsActivity.class);
		waitFor(() -> text(job, R.id.textview_job_title).equals("硬件测试工程师"));
		assertEquals("6001-8000 元/月", text(job, R.id.zhiwei_xiangqing_xinzi));
		assertEquals("3-5 年", text(job, R.id.zhiwei_xiangqing_job_jinyan));
		click(job, R.id.relative_layout_zhiwei_share);
		pick(R.id.province_gridview, 5); // QQ
		assertEquals("http://recruit.example/recruit/detail_2", Tencent.lastShared.getString("targetUrl"));
		assertEquals("硬件测试工程师", Tencent.lastShared.getString("summary"));
		// a filter that matches nothing empties the list
		click(hall, R.id.relativelayout_zhaoping_place);
		pick(R.id.province_gridview, 0); // 北京: no hardware job there
		// When nothing matches, the list empties and a no-data toast is shown.
		waitFor(() -> count(hall, R.id.my_listview) == 0);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jobPagesRestartAndSettleOnRefusalsAndErrors() throws Exception {
		JSONArray jobs = server.list("jobs");
		// 15 jobs in all: pages of 10 and 5. The failed page 2 is retried before the area filter
		// restarts paging.
		for (int i = 0; i < 12; i++)
			jobs.put(new JSONObject(jobs.getJSONObject(0).toString()).put("id", 10 + i).put("job_title", "嵌入式工程师" + i));
		Main_ZhaoPing_DaTingActivity hall = open(Main_ZhaoPing_DaTingActivity.class);
		View pull = hall.findViewById(R.id.pullToRefreshView);
		waitFor(() -> count(hall, R.id.my_listview) == 10);
		// a page that failed is asked for again
		once("/zhaopin/list", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(hall, R.id.my_listview) == 15);
		// an area starts the pages over; a refused or broken page is asked for again
		click(hall, R.id.relativelayout_zhaoping_place);
		pick(R.id.province_gridview, 0); // 北京: 13 jobs
		waitFor(() -> count(hall, R.id.my_listview) == 10);
		once("/zhaopin/list", r -> StubServer.fail("稍后再试"));
		pull(pull, -200);
		waitSettled(pull);
		// This page holds a row with only a company name. Like the refusal before it, it must
		// settle the layout and leave the page to be asked for again, so the third load-more gives
		// all 13.
		once("/zhaopin/list", r -> StubServer.ok(new JSONArray().put(new JSONArray().put(new JSONObject().put("com_name", "无城市")))));
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, -200);
		waitFor(() -> count(hall, R.id.my_listview) == 13);
		// a refused or incomplete first page ends the refresh
		answer("/zhaopin/list", r -> StubServer.fail("稍后再试"));
		pull(pull, 200);
		waitSettled(pull);
		// A refused first page and an empty first page must each end the refresh.
		answer("/zhaopin/list", r -> StubServer.ok(new JSONArray()));
		pull(pull, 200);
		waitSettled(pull);
	}

	@Test
	public void openTheJobCategoryScreen() {
		Main_ZhiWei_LeibieActivity a = open(Main_ZhiWei_LeibieActivity.class);
		// The 6 rows are counted straight after setup, with no wait on the server.
		assertEquals(6, count(a, R.id.zhiwei_leibie_listview));
		click(a, R.id.zhiwei_leibie_back);
		assertTrue(a.isFinishing());
	}
}
