/*
 * Five-tab main page built on a ViewPager. setData fills the pager with five BaseFragment pages
 * (the fifth gets NUM=1), and each bottom icon click calls setCurrentStatus. setCurrentStatus
 * highlights that tab's label and moves the pager to the tab. When the user swipes, onPageSelected
 * records the page in currentPage, updates the labels, and re-applies any fragment that replace
 * stored for that page. onCreate must call initView before setData and setListener, since both use
 * the views it looks up.
 */
package com.cydafen.greenant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.greenant.fragment.BaseFragment;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * main页面
 */
public class MainPagerActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * 底部导航控件
	 */
	private ImageView iv1, iv2, iv3, iv4, iv5;
	private TextView tv1, tv2, tv3, tv4, tv5;

	private ViewPager pager;

	private List<Fragment> list;
	/**
	 * Holds one slot per page, all null until replace fills one. It stores the fragment last put
	 * into each page's container.
	 */
	private Fragment[] fragments;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text);

		initView();
		setData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置数据
	 */
	private void setData() {

		list = new ArrayList<Fragment>();
		// 存放4页空的fragment
		for (int i = 0; i < 4; i++) {
			list.add(new BaseFragment());
		}
		// 最后再添加第五页的fragment
		BaseFragment fragment = new BaseFragment();
		Bundle args = new Bundle();
		args.putInt("NUM", 1);
		fragment.setArguments(args);
		list.add(fragment);

		// 创建fragments
		fragments = new Fragment[list.size()];
		pager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), list));
		// The page-change listener is attached only later, in setListener, so this first move to
		// page 2 does not reach onPageSelected.
		pager.setCurrentItem(2, true); // 从第三页开始展示
	}

	/**
	 * 绑定监听
	 */
	private void setListener() {
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		iv1 = (ImageView) findViewById(R.id.iv_check);
		iv2 = (ImageView) findViewById(R.id.iv_send);
		iv3 = (ImageView) findViewById(R.id.iv_home);
		iv4 = (ImageView) findViewById(R.id.iv_personal);
		iv5 = (ImageView) findViewById(R.id.iv_mails);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * Puts the fragment into base_fragment_c of the page at currentPage, using that page's child
	 * fragment manager, and records it. currentPage must already point at the target page. A null
	 * argument changes nothing, which is what happens for a page that was never filled.
	 */
	public void replace(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fm = list.get(currentPage)
					.getChildFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			tr.replace(R.id.base_fragment_c, fragment);
			tr.commit();
			fragments[currentPage] = fragment;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home:
			setCurrentStatus(2);
			break;
		case R.id.iv_check:
			setCurrentStatus(0);
			break;
		case R.id.iv_send:
			setCurrentStatus(1);
			break;
		case R.id.iv_personal:
			setCurrentStatus(3);
			break;
		case R.id.iv_mails:
			setCurrentStatus(4);
			break;
		default:
			break;
		}
	}

	/**
	 * The chosen position gets the highlight colour and the other four labels get the shared
	 * normal colour. The pager is then moved. Positions outside 0 to 4 change no colours, but they
	 * are still passed to setCurrentItem.
	 */
	public void setCurrentStatus(int position) {
		switch (position) {
		case 0:
			tv1.setTextColor(0xff7cff92);
			tv2.setTextColor(0xffffffff);
			tv3.setTextColor(0xffffffff);
			tv4.setTextColor(0xffffffff);
			tv5.setTextColor(0xffffffff);
			break;
		case 1:
			tv2.setTextColor(0xff7cff92);
			tv1.setTextColor(0xffffffff);
			tv3.setTextColor(0xffffffff);
			tv4.setTextColor(0xffffffff);
			tv5.setTextColor(0xffffffff);
			break;
		case 2:
			tv3.setTextColor(0xff7cff92);
			tv2.setTextColor(0xffffffff);
			tv1.setTextColor(0xffffffff);
			tv4.setTextColor(0xffffffff);
			tv5.setTextColor(0xffffffff);
			break;
		case 3:
			tv4.setTextColor(0xff7cff92);
			tv2.setTextColor(0xffffffff);
			tv3.setTextColor(0xffffffff);
			tv1.setTextColor(0xffffffff);
			tv5.setTextColor(0xffffffff);
			break;
		case 4:
			tv5.setTextColor(0xff7cff92);
			tv2.setTextColor(0xffffffff);
			tv3.setTextColor(0xffffffff);
			tv4.setTextColor(0xffffffff);
			tv1.setTextColor(0xffffffff);
			break;
		default:
			break;
		}
		pager.setCurrentItem(position, true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private int currentPage = 0;

	@Override
	public void onPageSelected(int position) {
		// currentPage is updated before replace runs, because replace reads it to pick the page.
		currentPage = position;
		setCurrentStatus(position);

		// position 指当前显示fragment页的position
		replace(fragments[position]);
	}

	private class BasePagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public BasePagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			// A null list becomes an empty list, so the pager shows no pages. Otherwise the
			// adapter uses the activity's list directly, so later changes to that list affect the
			// adapter too.
			if (list == null) {
				this.list = new ArrayList<Fragment>();
			} else {
				this.list = list;
			}
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

}
