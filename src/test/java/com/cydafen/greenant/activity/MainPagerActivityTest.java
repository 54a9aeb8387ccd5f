/*
 * Builds three screens straight from their classes and checks what they show. The pager screen's
 * icons must move the pager and recolour their labels, and the other two must each put a single
 * view under the window's content container.
 */
package com.cydafen.greenant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.greenant.AddContentActivity;
import com.example.greenant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens that only an explicit intent starts: MainPagerActivity, ProActivity, AddContentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagerActivityTest {

	@Test
	public void eachShowsItsLayoutAndThePagerFollowsTheIcons() {
		Activity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager opens on index 2. iv_mails moves it to 4, after which tv5 must take the colour
		// 0xff7cff92 while tv3 is back to opaque white.
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.iv_mails).performClick();
		assertEquals(4, pager.getCurrentItem());
		assertEquals(0xff7cff92, ((TextView) main.findViewById(R.id.tv5)).getCurrentTextColor());
		assertEquals(0xffffffff, ((TextView) main.findViewById(R.id.tv3)).getCurrentTextColor());
		main.findViewById(R.id.iv_check).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0xff7cff92, ((TextView) main.findViewById(R.id.tv1)).getCurrentTextColor());

		// One child under android.R.id.content means the screen set exactly one root layout. For
		// AddContentActivity that layout must not contain ll_frame.
		assertEquals(1, content(Robolectric.buildActivity(ProActivity.class).setup().get()).getChildCount());
		Activity add = Robolectric.buildActivity(AddContentActivity.class).setup().get();
		assertEquals(1, content(add).getChildCount());
		assertNull(add.findViewById(R.id.ll_frame));
	}

	private static ViewGroup content(Activity a) {
		return (ViewGroup) a.findViewById(android.R.id.content);
	}
}
