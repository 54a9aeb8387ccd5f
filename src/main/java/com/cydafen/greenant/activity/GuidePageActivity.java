/*
 * Shows four guide images, one AdvertiseFragment per page, with a row of dot indicators.
 * onPageSelected redraws the dots and shows the enter button only on the last page. The button
 * opens the home screen and finishes this one.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydafen.greenant.fragment.AdvertiseFragment;
import com.example.greenant.R;

/**
 * 首次启动的引导页：滑过四页，最后一页的按钮进入首页
 */
public class GuidePageActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private int[] pages = { R.drawable.guaid01, R.drawable.guaid02,
			R.drawable.guaid03, R.drawable.guaid04 };
	/**
	 * One dot per page; the shared length keeps page positions valid as dot indexes.
	 */
	private ImageView[] dots = new ImageView[pages.length];
	private Button tiyan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidepage);
		tiyan = (Button) findViewById(R.id.btn_tiyan);
		tiyan.setOnClickListener(this);
		LinearLayout ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		for (int i = 0; i < pages.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setPadding(5, 5, 5, 5);
			ll_dots.addView(dots[i]);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// AdvertiseFragment takes the drawable id, as text, under "URI".
				AdvertiseFragment fragment = new AdvertiseFragment();
				Bundle args = new Bundle();
				args.putString("URI", String.valueOf(pages[position]));
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		pager.setOnPageChangeListener(this);
		// Called by hand because ViewPager does not report its first page, so the dots and the
		// button start in the right state.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			// E.g. at position 2 dot 2 gets dot1 and dots 0, 1 and 3 get dot2.
			dots[i].setImageResource(i == position ? R.drawable.dot1
					: R.drawable.dot2);
		}
		// With four pages the button shows only at position 3.
		tiyan.setVisibility(position == pages.length - 1 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, AntMainActivity.class));
		// Finished so that back from the home screen does not return to the guide.
		finish();
	}
}
