/*
 * Checks the first run: the launcher screen must wait about two seconds before starting the guide.
 * The guide has four pages, and a click on the last one must store the first-run flag, start the
 * main screen and finish the guide.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

public class StartTest extends ServerTestBase {

	/**
	 * The launcher's next screen must start after 1900 ms but by 2000 ms of main-looper time. The
	 * first idle checks that nothing has started early, and the extra 100 ms lets the start
	 * happen.
	 */
	private void splash() {
		open(Main_LoGoActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		splash();
		Main_HuanyingActivity guide = follow(Main_HuanyingActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to page index 3 without animation. The loop then keeps the last child that has a
		// click listener, so at least one page must have one.
		pager.setCurrentItem(3, false);
		View last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		last.performClick();
		assertTrue(prefs().getBoolean("xianji_QiDong_flag", false));
		follow(MainActivity.class);
		assertTrue(guide.isFinishing());
	}
}
