package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.xianji.Fragment.FuWu_Fragment;
import com.example.xianji.Fragment.XuQiu_Fragment;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.example.xianji.View.PullToRefreshView;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server, which Contant is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static StubServer server;
	private final Map<String, StubServer.Handler> replaced = new HashMap<String, StubServer.Handler>();

	// The screens read the picture code with (InputStream) new URL(url).getContent(). Android answers
	// the stream for any content type; the desktop JVM answers an AWT image source for image/*, so the
	// test JVM is given Android's behaviour (once per JVM).
	static {
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	@Before
	public void resetServer() throws Exception {
		// Screens register with the default EventBus and leave it only when destroyed: each test starts with a new one.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		if (server == null) {
			server = StubServer.start();
			System.setProperty("xianji.server", server.url());
		}
		server.reset();
	}

	/** Has the server answer path with h in this test alone: StubServer.fail(..) for a refusal, a throw for an HTTP error. */
	protected void answer(String path, StubServer.Handler h) {
		StubServer.Handler old = server.route(path, h);
		if (!replaced.containsKey(path)) {
			replaced.put(path, old);
		}
	}

	/** The handler the server answers path with now. */
	private static StubServer.Handler current(String path) {
		StubServer.Handler h = server.route(path, null);
		server.route(path, h);
		return h;
	}

	/** Has the server answer path with h the next time only, then as before. */
	protected void once(String path, StubServer.Handler h) {
		StubServer.Handler real = current(path);
		AtomicBoolean used = new AtomicBoolean();
		answer(path, r -> used.getAndSet(true) ? real.handle(r) : h.handle(r));
	}

	/** Has path answered as usual while mode[0] is "", with an HTTP error while it is "down", else with the reply mode[0] spells. */
	protected String[] flaky(String path) {
		StubServer.Handler real = current(path);
		String[] mode = {""};
		answer(path, r -> {
			if (mode[0].equals("down")) {
				throw new Exception("down");
			}
			return mode[0].isEmpty() ? real.handle(r) : new JSONObject(mode[0]);
		});
		return mode;
	}

	/**
	 * On a paged list showing its first 10 rows: a refresh and a load-more that fail both finish, and the
	 * next load-more brings the rest, all rows in total.
	 */
	protected void pageThroughFailures(Activity a, String[] mode, int pullId, int listId, int all) {
		View p = a.findViewById(pullId);
		waitFor(() -> count(a, listId) == 10);
		waitSettled(p);
		mode[0] = "down";
		pull(p, 200);
		waitSettled(p);
		pull(p, -200);
		waitSettled(p);
		mode[0] = "";
		pull(p, -200);
		waitFor(() -> count(a, listId) == all);
	}

	@After
	public void restoreRoutes() {
		replaced.forEach(server::route);
		replaced.clear();
	}

	@Before
	public void freshStatics() {
		// The app keeps filters, search words, picks and modes in statics; each test starts as after a launch.
		XuQiu_Fragment.erji_flag = XuQiu_Fragment.province_click_flag = XuQiu_Fragment.status_click_flag = false;
		XuQiu_Fragment.fuwu_name = "需求分类";
		XuQiu_Fragment.province_name = "地区";
		XuQiu_Fragment.status_name = "全部";
		FuWu_Fragment.fuwu_fenlei_click_flag = FuWu_Fragment.fuwu_province_click_flag = false;
		FuWu_Fragment.fuwu_province_name = "地区";
		FuWu_Fragment.fuwu_class_name = "服务分类";
		Main_SearchActivity.text_qiye_content = Main_SearchActivity.text_xuqiu_content = Main_SearchActivity.text_fuwu_content = "";
		Main_SearchActivity.text_zhaoping_content = Main_SearchActivity.text_skill_content = "";
		Main_SearchActivity.text_junming_content = "";
		Main_SearchActivity.xuqiu_search_id = Main_SearchActivity.fuwu_search_id = 0;
		Main_SearchActivity.list1.clear();
		Main_Find_QiYeActivity.qiye_hangye_flag = Main_Find_QiYeActivity.qiye_hangye_palce_flag = false;
		Main_Skill_Activity.skill_fenlei_flag = false;
		Main_ZhaoPing_DaTingActivity.zhaoping_province_flag = Main_ZhaoPing_DaTingActivity.zhaoping_hangye_flag = false;
		Main_ZhaoPing_DaTingActivity.zhaoping_zhiwei_flag = false;
		Main_Choose_HangyeActivity.indext.clear();
		Main_Choose_HangyeActivity.array.clear();
		Main_My_CollectionActivity.bianji_flag = false;
		MainActivity.mCustomProgressDialog = null;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("text", 0);
	}

	/** Stores a log-in for the user with that mobile as the log-in screens do; returns the token. */
	protected String login(String mobile) {
		String token = server.tokenFor(server.find("users", "mobile", mobile));
		prefs().edit().putBoolean("xianji_denglu", true).putString("xianji_token", token).commit();
		return token;
	}

	protected JSONObject user(String mobile) {
		return server.find("users", "mobile", mobile);
	}

	protected <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent i) {
		try {
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName(), true, getClass().getClassLoader());
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until cond holds, as replies from the server come in. */
	protected void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screen started last, checked to be c, with its controller (for pause/resume and the way back). */
	protected <T extends Activity> ActivityController<T> started(Class<T> c) {
		Intent i = nextStarted();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	protected <T extends Activity> T follow(Class<T> c) {
		return started(c).get();
	}

	/** Opens the main screen on the My tab. */
	protected MainActivity myTab() {
		MainActivity m = open(MainActivity.class);
		click(m, R.id.re_my_xianji);
		waitFor(() -> m.findViewById(R.id.my_message) != null);
		return m;
	}

	/** The row texts of a list, laid out in full. */
	protected static String rows(ListView l, int textId) {
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 480, l.getMeasuredHeight());
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++) {
			b.append(i > 0 ? "|" : "").append(((TextView) l.getChildAt(i).findViewById(textId)).getText());
		}
		return b.toString();
	}

	protected static String rows(Activity a, int listId, int textId) {
		return rows((ListView) a.findViewById(listId), textId);
	}

	/** The rows a list's adapter holds, 0 before it has one. */
	protected static int count(Activity a, int listId) {
		ListView l = (ListView) a.findViewById(listId);
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/** Taps row i of a list as the user would: the row's own click handler, else the list's item click. */
	protected static void tapRow(AdapterView<?> l, int i) {
		View row = l.getAdapter().getView(i, null, l);
		if (!row.performClick()) {
			l.performItemClick(row, i, i);
		}
	}

	/** Drags a pull layout by dy (down > 0 at the top, up < 0 at the end of its content) and lets go. */
	protected static void pull(View layout, int dy) {
		for (int c = 0; c < ((ViewGroup) layout).getChildCount(); c++) {
			if (((ViewGroup) layout).getChildAt(c) instanceof ScrollView) {
				((ViewGroup) layout).getChildAt(c).scrollTo(0, dy > 0 ? 0 : 1 << 20);
			}
		}
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 300 : 300 + dy, 0));
		}
	}

	/** Waits until no dialog shows and the pull layout has finished its refresh or load (its state back to INIT). */
	protected void waitSettled(View pull) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			try {
				Field state = (pull instanceof PullToRefreshView ? PullToRefreshView.class : PullToRefreshLayout_two.class)
						.getDeclaredField("state");
				state.setAccessible(true);
				return (d == null || !d.isShowing()) && state.getInt(pull) == 0;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** The content of the popup shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The first text in a view or its children. */
	protected static String textOf(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = textOf(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) {
				return t;
			}
		}
		return "";
	}

	/** Taps the row with that text in a list or grid of the popup shown last, once the popup shows it filled. */
	protected void choose(int listId, String row) {
		waitFor(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			AdapterView<?> l = p == null || !p.isShowing() ? null : (AdapterView<?>) p.getContentView().findViewById(listId);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		AdapterView<?> l = popup().findViewById(listId);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (textOf(v).equals(row)) {
				l.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** Runs r; a System.exit inside it (MyApplication.exit*) is stopped and swallowed. */
	protected void quietExit(Runnable r) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitStopped();
			}
		});
		try {
			r.run();
		} catch (RuntimeException e) {
			Throwable t = e;
			while (t != null && !(t instanceof ExitStopped)) {
				t = t.getCause();
			}
			if (t == null) {
				throw e;
			}
		} finally {
			System.setSecurityManager(old);
		}
	}

	private static class ExitStopped extends SecurityException {
	}
}
