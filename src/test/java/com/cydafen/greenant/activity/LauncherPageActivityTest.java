/*
 * Drives the app's first start under Robolectric: the launcher is polled until it hands off, the
 * guide is paged and left, and a second launch must then go straight to home. Home's tabs and
 * courier link are each checked against the screen they start. The launch helper runs twice in
 * sequence, so the second result depends on state the first pass through the guide leaves behind.
 */
package com.cydafen.greenant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cydafen.greenant.TestServer;
import com.example.greenant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: the launcher opens the guide on the first start and home on the next; home's tabs open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPageActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void firstStartShowsTheGuideThenHomeAndItsTabs() throws Exception {
		Intent guide = launch();
		assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
		Activity guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		((ViewPager) guidePage.findViewById(R.id.pager)).setCurrentItem(3);
		// The guide pager is moved to index 3 before btn_tiyan is pressed, as a user paging
		// through would do.
		guidePage.findViewById(R.id.btn_tiyan).performClick();
		assertEquals(AntMainActivity.class.getName(), shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());
		// Launching again after the guide must skip it and open AntMainActivity.
		Intent next = launch();
		assertEquals(AntMainActivity.class.getName(), next.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(AntMainActivity.class, next).setup().get();
		// tabs and screens are parallel arrays: tab i must start screens[i].
		// getNextStartedActivity removes the intent it returns, so each check sees only the intent
		// its own click started.
		int[] tabs = { R.id.tog_main_check, R.id.tog_main_send, R.id.rl_personal, R.id.tog_main_mails };
		Class<?>[] screens = { CheckActivity.class, SendActivity.class, LoginActivity.class, AllCompanyActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.tv_main_courier).performClick();
		assertEquals(CourierLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** starts the launcher and returns the screen it opens after its 3 s splash */
	private static Intent launch() throws InterruptedException {
		Activity launcher = Robolectric.buildActivity(LauncherPageActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(launcher);
		final Intent[] next = new Intent[1];
		// Polls every 50 ms for up to 30000 ms, about 600 rounds, well past the splash. The loop
		// ends once an intent has been captured and the launcher is finishing.
		long end = System.currentTimeMillis() + 30000;
		while ((next[0] == null || !launcher.isFinishing()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// The first started intent is kept and not asked for again, because
			// getNextStartedActivity hands each intent out once.
			if (next[0] == null) next[0] = shadow.getNextStartedActivity();
		}
		assertTrue(launcher.isFinishing());
		return next[0];
	}
}
