/*
 * Runs the app from its launcher screen against the in-process backend and draws the screen it
 * ends on. It starts the server, sets up the launcher activity and polls until that screen starts
 * another, then opens it. If the opened screen has btn_tiyan, it pages its pager to item 3 and
 * clicks the button to reach the next screen. On the final screen it waits for the first banner
 * picture, renders the window's decor view into a bitmap and writes it as a PNG. print and collect
 * list the visible texts of every screen reached.
 */
package com.cydafen.greenant;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.greenant.activity.LauncherPageActivity;
import com.example.greenant.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): runs it from its launcher under Robolectric against the in-process
 * replacement server, prints the texts of each screen it reaches and draws the home screen to
 * target/screen.png. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity screen = Robolectric.buildActivity(LauncherPageActivity.class).setup().get();
		print(screen);
		Intent next = null;
		// The launcher's next screen may not have been started yet when setup returns, so this
		// polls every 100 ms with real sleeps and has no upper bound.
		while (next == null) {
			Thread.sleep(100);
			next = shadowOf(screen).getNextStartedActivity();
		}
		screen = TestServer.open(next).get();
		print(screen);
		if (screen.findViewById(R.id.btn_tiyan) != null) {
			((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3);
			screen.findViewById(R.id.btn_tiyan).performClick();
			next = shadowOf(screen).getNextStartedActivity();
			screen = TestServer.open(next).get();
			print(screen);
		}
		final ViewPager banners = (ViewPager) screen.findViewById(R.id.vp_image);
		// Banner pictures arrive from the server on other threads. waitFor idles the main looper
		// until the first page holds a drawable, for at most 10 s, and the assert after it fails
		// if none came.
		TestServer.waitFor(() -> banners.getChildCount() > 0 && ((ImageView) banners.getChildAt(0)).getDrawable() != null);
		assertNotNull("a banner picture is shown", ((ImageView) banners.getChildAt(0)).getDrawable());
		System.out.println("banners: " + banners.getAdapter().getCount());
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. Native graphics mode makes draw produce
		// real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn to target/screen.png");
	}

	/**
	 * Prints one line per screen: the activity's simple class name followed by each collected text
	 * in brackets.
	 */
	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		// Records only TextViews that are shown (the view and all its ancestors visible) and whose
		// text is non-empty.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			texts.append(" [").append(((TextView) v).getText()).append(']');
		// Recurses into children in child order, so texts come out depth-first in view-tree order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
