package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server, which Contant is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static StubServer server;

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
		// Screens register with the default EventBus and never leave it: each test starts with a new one.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		if (server == null) {
			server = StubServer.start();
			System.setProperty("xianji.server", server.url());
		}
		server.reset();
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

	protected <T extends Activity> T follow(Class<T> c) {
		Intent i = nextStarted();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(i);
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
