/*
 * Robolectric tests that drive MainActivity through its home, demand, service and My tabs against
 * the stub server from ServerTestBase, checking row counts, row text, filter labels and the
 * intents that row taps start. Each test opens the screen and waits on a condition, usually a
 * list's row count, before it acts. Pulls on the refresh views then page up or reload the list.
 * answer swaps one route's reply for an exception, a refusal or empty data, and restoreRoutes
 * brings the normal replies back, so a later successful pull shows whether a failed one moved the
 * page counter. The private helpers at the end switch tabs, read text, tap adapter rows and pick
 * grid cells in filter popups.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** The main screen and its four tabs. */
public class MainScreenTest extends ServerTestBase {

	@Test
	public void startGoesToMainAndTabsAndTilesSwitch() {
		// With this preference set before the launch screen opens, the test expects that screen to
		// hand over to MainActivity once two seconds of main-looper time have passed.
		prefs().edit().putBoolean("xianji_QiDong_flag", true).commit();
		open(Main_LoGoActivity.class);
		// idleFor advances the main looper's clock by two seconds and runs the delayed posts that
		// fall due, so the launch screen's timed move happens without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity a = follow(MainActivity.class);
		// Five rows is the first page the stub gives. Waiting on the count lets the background
		// load and its main-thread callback finish before any tab is touched.
		waitFor(() -> count(a, R.id.mylistview) == 5);
		// The color assertion checks that the selected tab's label is drawn in the highlight color
		// R.color.lanse.
		tab(a, R.id.re_xuqiu, R.id.xuqiu_my_listview);
		assertEquals(a.getResources().getColor(R.color.lanse), ((TextView) a.findViewById(R.id.tv_xuqiu)).getCurrentTextColor());
		tab(a, R.id.re_fuwu, R.id.fuwu_my_listview);
		assertFalse(a.findViewById(R.id.xuqiu_my_listview).isShown());
		// With nobody logged in, the My tab shows the login button.
		tab(a, R.id.re_my_xianji, R.id.denglu_button);
		tab(a, R.id.re_shouye, R.id.mylistview);
		// find_fuwu and re_find_xiangmu are home-page shortcuts that must open the same service
		// and demand lists as the bottom tabs.
		tab(a, R.id.find_fuwu, R.id.fuwu_my_listview);
		tab(a, R.id.re_shouye, R.id.mylistview);
		tab(a, R.id.re_find_xiangmu, R.id.xuqiu_my_listview);
		assertFalse(a.findViewById(R.id.mylistview).isShown());
	}

	@Test
	public void aRestoreShowsEachTabOnceAndTheOldScreenLeavesTheBus() {
		// setup runs create, start and resume. The controller is kept so recreate can rebuild the
		// activity as a configuration change would.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity old = c.get();
		tab(old, R.id.re_fuwu, R.id.fuwu_my_listview);
		// The services fragment is captured before recreation so the test can check afterwards
		// that it no longer receives EventBus events.
		Fragment fuwu = old.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
		c.recreate();
		MainActivity a = c.get();
		waitFor(() -> count(a, R.id.mylistview) == 5);
		// A single child in the frame shows that the restore did not stack a second copy of a tab
		// view on top of the home view.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.frame_layout)).getChildCount());
		// Both the destroyed activity and its old fragment must have left the default bus, or
		// posted events would still reach dead objects.
		assertFalse(EventBus.getDefault().isRegistered(old));
		assertFalse(EventBus.getDefault().isRegistered(fuwu));
		tab(a, R.id.re_fuwu, R.id.fuwu_my_listview);
		assertFalse(a.findViewById(R.id.mylistview).isShown());
		tab(a, R.id.re_shouye, R.id.mylistview);
		// After a trip to services and back, the frame holds two children. Tabs are hidden rather
		// than removed when another one is shown.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.frame_layout)).getChildCount());
	}

	@Test
	public void homeShowsBannerAndLatestDemandsPagesAndOpensThem() throws Exception {
		MainActivity a = open(MainActivity.class);
		waitFor(() -> count(a, R.id.mylistview) == 5);
		ListView list = (ListView) a.findViewById(R.id.mylistview);
		assertEquals("食品包装结构优化", text(list.getChildAt(0), R.id.textview_home_title));
		assertEquals("天津天津", text(list.getChildAt(0), R.id.textview_home_place));
		// One indicator dot is made for each banner image, which is three here.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.dotLayout)).getChildCount());
		View pull = a.findViewById(R.id.pullToRefreshLayout_two);
		// A negative distance drags upward and loads the next page; a positive one drags down and
		// reloads page 1.
		pull(pull, -200);
		// Page 2 holds one more row, so 5 + 1 = 6. A third pull-up finds nothing, toasts and
		// leaves the count at 6.
		waitFor(() -> count(a, R.id.mylistview) == 6);
		pull(pull, -200);
		waitToast("没有更多数据哦");
		assertEquals(6, count(a, R.id.mylistview));

		list.getChildAt(0).performClick();
		// nextStarted returns the intent the tap launched. The top row is demand 6, whose id goes
		// out as the string extra xuqiu_id.
		Intent i = nextStarted();
		assertEquals(Main_XuQiu_DetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("6", i.getStringExtra("xuqiu_id"));

		// Pulling down asks for page 1 again and shows what was published since.
		JSONObject d = new JSONObject(server.find("demands", "id", 1).toString()).put("id", 7).put("title", "新发布的需求")
				.put("created_at", "2024-06-01 09:00:00");
		// Demand 7 is copied from demand 1 with a later created_at and added to the stub list. The
		// reload's page 1 therefore starts with it and still has five rows.
		server.list("demands").put(d);
		pull(pull, 200);
		waitFor(() -> count(a, R.id.mylistview) == 5 && "新发布的需求".equals(text(list.getChildAt(0), R.id.textview_home_title)));
	}

	@Test
	public void homeListEndsItsPullsOnAnErrorAndLeavingBeforeAnErrorIsQuiet() throws Exception {
		MainActivity a = open(MainActivity.class);
		waitFor(() -> count(a, R.id.mylistview) == 5);
		View pull = a.findViewById(R.id.pullToRefreshLayout_two);
		// Three kinds of failure follow in turn: a thrown exception, a refusal from
		// StubServer.fail, and a success carrying null data. waitSettled passing after each shows
		// that the pull-up was ended in every case.
		answer("/home", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		answer("/home", r -> StubServer.fail("x"));
		pull(pull, -200);
		waitSettled(pull);
		answer("/home", r -> StubServer.ok(null));
		pull(pull, -200);
		waitSettled(pull);
		// None of them used up page 2.
		restoreRoutes();
		// Once the real replies are back, one pull-up yields 6 rows, which is page 2. So no failed
		// pull advanced the page counter.
		pull(pull, -200);
		waitFor(() -> count(a, R.id.mylistview) == 6);

		// The screen is left before its first load fails: nothing is shown.
		prefs().edit().clear().commit();
		// The latch holds the stubbed /home reply until the activity has been destroyed, so the
		// failure arrives only after the screen is gone.
		CountDownLatch left = new CountDownLatch(1);
		answer("/home", r -> { left.await(); throw new Exception("down"); });
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().stop().destroy();
		left.countDown();
		// The wait ends when no thread named HttpUtils is left, so the failure callback has been
		// posted. Idling the looper then runs it, and the test passes only if nothing throws.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void demandHallFiltersByCategoryAreaAndStatus() {
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_xuqiu, R.id.xuqiu_my_listview);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 5);
		// Level-1 row 0 loads two level-2 rows. Tapping the first one leaves one matching demand
		// and puts that category's name in the label.
		a.findViewById(R.id.text_hangye_fenlei).performClick();
		View pop = popup();
		clickItem((ListView) pop.findViewById(R.id.expanable_yiji_listview), 0);
		ListView erji = (ListView) pop.findViewById(R.id.expanable_erji_listview);
		waitFor(() -> erji.getAdapter() != null && erji.getCount() == 2);
		clickItem(erji, 0);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 1);
		assertEquals("软件开发", text(a, R.id.text_hangye_fenlei));
		ListView list = (ListView) a.findViewById(R.id.xuqiu_my_listview);
		assertEquals("智能仓储管理系统开发", text(list.getChildAt(0), R.id.textview_xuqiu));
		assertEquals("20万元", text(list.getChildAt(0), R.id.textview_xuqiu_money));

		// Grid cell 1 is a province with no demands, so the list empties with a toast; cell 0
		// brings the single row back.
		pick(a, R.id.relativelayout_place, 1);
		waitToast("暂无数据");
		assertEquals(0, count(a, R.id.xuqiu_my_listview));
		assertEquals("上海", text(a, R.id.text_province_name));
		pick(a, R.id.relativelayout_place, 0);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 1);
		// Status cell 2 matches nothing and cell 1 matches the remaining demand, which then opens
		// as id "1".
		pick(a, R.id.relativelayout_status, 2);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 0);
		pick(a, R.id.relativelayout_status, 1);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 1);
		list.getChildAt(0).performClick();
		assertEquals("1", nextStarted().getStringExtra("xuqiu_id"));
	}

	@Test
	public void demandHallPagingRestartsWithEveryReload() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		tab(a, R.id.re_xuqiu, R.id.xuqiu_my_listview);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 5);
		View pull = a.findViewById(R.id.xuqiu_PullToRefreshView);
		pull(pull, -200);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 6);
		// A filter reload starts at page 1, so the next pull-up asks for page 2, not page 3.
		pick(a, R.id.relativelayout_status, 0);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 5);
		pull(pull, -200);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 6);
		// A positive pull reloads page 1, so the list drops back from 6 rows to 5.
		pull(pull, 200);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 5);
		// Back from the search screen with a word: the title shows it and the list reloads from page 1.
		Main_SearchActivity.text_xuqiu_content = "咨询";
		Main_SearchActivity.xuqiu_search_id = 1;
		c.pause().resume();
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 2);
		assertEquals("咨询", text(a, R.id.want_title));
		pull(pull, -200);
		// Both matches fit on page 1, so the next pull-up finds no more data and keeps the count
		// at 2.
		waitToast("没有更多数据");
		assertEquals(2, count(a, R.id.xuqiu_my_listview));
	}

	@Test
	public void demandHallEndsItsPullsAndDialogOnAnErrorOrARefusal() {
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_xuqiu, R.id.xuqiu_my_listview);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 5);
		View pull = a.findViewById(R.id.xuqiu_PullToRefreshView);
		answer("/require/list", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		answer("/require/list", r -> StubServer.fail("请稍后再试"));
		pull(pull, -200);
		waitToast("请稍后再试");
		waitSettled(pull);
		// Neither used up page 2.
		restoreRoutes();
		pull(pull, -200);
		waitFor(() -> count(a, R.id.xuqiu_my_listview) == 6);
		// A reload that throws must also end its pull-down.
		answer("/require/list", r -> { throw new Exception("down"); });
		pull(pull, 200);
		waitSettled(pull);
		answer("/require/list", r -> StubServer.fail("暂停服务"));
		// A filter reload that is refused shows the server's message and keeps the six rows
		// already shown.
		pick(a, R.id.relativelayout_status, 0);
		waitToast("暂停服务");
		waitSettled(pull);
		assertEquals(6, count(a, R.id.xuqiu_my_listview));
	}

	@Test
	public void servicesHallFiltersByCategoryAreaAndKeyword() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		tab(a, R.id.re_fuwu, R.id.fuwu_my_listview);
		// The unfiltered service hall starts with four services.
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 4);
		ListView list = (ListView) a.findViewById(R.id.fuwu_my_listview);
		assertEquals("产品可靠性检测", text(list.getChildAt(0), R.id.fuwu_title));
		assertEquals("北京北京", text(list.getChildAt(0), R.id.fuwu_place));
		// Level 1 研发服务, then a level-3 row under 软件研发.
		a.findViewById(R.id.relativelayout_fuwu_class).performClick();
		View pop = popup();
		// Level-1 row 0 is 全部 and row 1 is the first real category. The wait uses getChildCount
		// because a level-3 list lives inside each laid-out level-2 row view.
		clickItem((ListView) pop.findViewById(R.id.expanable_yiji_listview), 1);
		ListView erji = (ListView) pop.findViewById(R.id.expanable_erji_listview);
		waitFor(() -> erji.getAdapter() != null && erji.getChildCount() == 2);
		ListView sanji = (ListView) erji.getChildAt(0).findViewById(R.id.sanji_listview);
		assertEquals(2, sanji.getCount());
		sanji.getChildAt(0).performClick();
		// Tapping the first level-3 row narrows the list to one service and shows that row's name
		// in the class label.
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 1);
		assertEquals("移动应用", text(a, R.id.text_fuwu_class_name));
		assertEquals("Android 应用定制开发", text(list.getChildAt(0), R.id.fuwu_title));
		// 全部 lifts the category filter.
		a.findViewById(R.id.relativelayout_fuwu_class).performClick();
		pop = popup();
		clickItem((ListView) pop.findViewById(R.id.expanable_yiji_listview), 0);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 4);

		// Place cell 0 is 北京, where two of the four services are located.
		pick(a, R.id.fuwu_place, 0);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 2);
		assertEquals("北京", text(a, R.id.text_fuwu_place));
		Main_SearchActivity.text_fuwu_content = "官网";
		Main_SearchActivity.fuwu_search_id = 1;
		c.pause().resume();
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 1);
		assertEquals("官网", text(a, R.id.service_title));
		list.getChildAt(0).performClick();
		// Unlike the demand hall, the service id goes out as an int extra, here service 2, the one
		// matching 官网.
		assertEquals(2, nextStarted().getIntExtra("fuwu_details_id", 0));
	}

	@Test
	public void servicesHallPagingRestartsWithAFilter() throws Exception {
		// Services 5 to 8 are copies of service 2 in 北京, giving eight in all. The created_at text
		// is built by appending the single-digit id to the day.
		for (int id = 5; id <= 8; id++) {
			server.list("services").put(new JSONObject(server.find("services", "id", 2).toString()).put("id", id)
					.put("title", "北京服务" + id).put("created_at", "2024-05-0" + id + " 10:00:00"));
		}
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_fuwu, R.id.fuwu_my_listview);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 5);
		View pull = a.findViewById(R.id.fuwu_PullToRefreshView);
		pull(pull, -200);
		// Eight services make five on page 1 and three on page 2.
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 8);
		pick(a, R.id.fuwu_place, 0);
		// With the 北京 filter there are six matches, service 2 plus four copies. Five on page 1 and
		// one more after a pull-up show that the filter reload reset paging to page 2, not page 3.
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 5);
		pull(pull, -200);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 6);
	}

	@Test
	public void servicesHallEndsItsPullsOnAnErrorOrARefusal() throws Exception {
		// Two copies give six services, so a page 2 with one row exists for the check after
		// restoreRoutes.
		for (int id = 5; id <= 6; id++) {
			server.list("services").put(new JSONObject(server.find("services", "id", 2).toString()).put("id", id));
		}
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_fuwu, R.id.fuwu_my_listview);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 5);
		View pull = a.findViewById(R.id.fuwu_PullToRefreshView);
		answer("/service/list", r -> { throw new Exception("down"); });
		pull(pull, -200);
		waitSettled(pull);
		answer("/service/list", r -> StubServer.fail("请稍后再试"));
		pull(pull, -200);
		waitToast("请稍后再试");
		waitSettled(pull);
		// Neither used up page 2.
		restoreRoutes();
		pull(pull, -200);
		waitFor(() -> count(a, R.id.fuwu_my_listview) == 6);
		answer("/service/list", r -> { throw new Exception("down"); });
		pull(pull, 200);
		waitSettled(pull);
		answer("/service/list", r -> StubServer.fail("暂停服务"));
		pull(pull, 200);
		waitToast("暂停服务");
		waitSettled(pull);
		// An unreadable reply ends them too.
		answer("/service/list", r -> StubServer.ok(new JSONArray()));
		pull(pull, -200);
		waitSettled(pull);
		pull(pull, 200);
		waitSettled(pull);
	}

	@Test
	public void myTabShowsTheUserSummary() {
		// Logging in and opening the My tab loads the user's summary. The screen also stores the
		// account type, uid and expert flag in preferences, which the test checks.
		login("13800000001");
		MainActivity b = open(MainActivity.class);
		tab(b, R.id.re_my_xianji, R.id.my_xuqiu_guanli);
		waitFor(() -> "张工".equals(text(b, R.id.text_name)));
		assertEquals("120", text(b, R.id.jifen_number));
		// getCreatedFromResId shows which drawable resource backs the badge, here the unverified
		// one.
		assertEquals(R.drawable.wei_renzheng, shadowOf(((ImageView) b.findViewById(R.id.image_renzheng)).getDrawable()).getCreatedFromResId());
		assertEquals("FP", prefs().getString("xianji_type", ""));
		assertEquals(1, prefs().getInt("uid", 0));
		assertEquals(1, prefs().getInt("expert", 0));
		assertFalse(b.findViewById(R.id.login_register).isShown());
		ImageView photo = (ImageView) b.findViewById(R.id.my_photo);
		// The avatar loads asynchronously, so the wait ends only when the ImageView holds
		// something other than the touxiang placeholder.
		waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.touxiang);
	}

	@Test
	public void myTabWithAStaleTokenOrAMissingAvatar() throws Exception {
		// The preferences claim a login, but the server rejects the token, so the tab shows the
		// login prompt toast and an empty name.
		prefs().edit().putBoolean("xianji_denglu", true).putString("xianji_token", "stale").commit();
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_my_xianji, R.id.my_xuqiu_guanli);
		waitToast("请先登录");
		assertEquals("", text(a, R.id.text_name));

		// A picture the server can't give shows the app's default placeholder.
		server.find("users", "id", 1).put("avatar", "gone.png");
		login("13800000001");
		MainActivity b = open(MainActivity.class);
		tab(b, R.id.re_my_xianji, R.id.my_xuqiu_guanli);
		waitFor(() -> "张工".equals(text(b, R.id.text_name)));
		ImageView photo = (ImageView) b.findViewById(R.id.my_photo);
		waitFor(() -> photo.getDrawable() != null);
		// When the picture request fails, the ImageView keeps or returns to the touxiang
		// placeholder.
		assertEquals(R.drawable.touxiang, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void myTabRefreshEndsOnAnError() {
		login("13800000001");
		MainActivity a = open(MainActivity.class);
		tab(a, R.id.re_my_xianji, R.id.my_xuqiu_guanli);
		waitFor(() -> "张工".equals(text(a, R.id.text_name)));
		answer("/manager/user-info", r -> { throw new Exception("down"); });
		View pull = a.findViewById(R.id.me_PullToRefreshLayout);
		// A pull-down on the My tab that throws must still end the refresh.
		pull(pull, 200);
		waitSettled(pull);
	}

	private void tab(MainActivity a, int button, int shown) {
		a.findViewById(button).performClick();
		// Waiting for the target view to be shown covers tab switches that load content in the
		// background.
		waitFor(() -> a.findViewById(shown).isShown());
	}

	private static String text(View root, int id) {
		// A null root gives null rather than throwing, so waits such as
		// "x".equals(text(list.getChildAt(0), ...)) just stay false until the first row exists.
		return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
	}

	private void clickItem(AdapterView<?> list, int position) {
		// Rows exist only after layout, so the helper waits for the child at that position. The
		// position is also passed as the row id.
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Opens the grid popup of a filter row and taps one cell. */
	private void pick(MainActivity a, int row, int position) {
		a.findViewById(row).performClick();
		// The filter popup's cells are found in province_gridview whichever filter row opened it.
		clickItem((AdapterView<?>) popup().findViewById(R.id.province_gridview), position);
	}
}
