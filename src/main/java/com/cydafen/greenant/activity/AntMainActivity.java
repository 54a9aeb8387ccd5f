/*
 * Home screen: a banner carousel and buttons into the main features. onCreate wires the ViewPager
 * to BannerAdapter and then asks GetHomePageBannerList for the banners. The handler's 101 reply
 * replaces the shared banners list and tells the adapter to recount. The adapter builds one
 * ImageView per banner, which fills either at once from cache or later through the download
 * callback.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.greenant.entity.Banner;
import com.cydafen.greenant.http.GetHomePageBannerList;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播广告，以及查件、寄件、附近、全部物流和快递员登录的入口
 */
public class AntMainActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp_image;
	/**
	 * Shared by the handler, which fills it, and the adapter, which sizes and indexes pages from
	 * it.
	 */
	private List<Banner> banners = new ArrayList<Banner>();
	private BannerAdapter adapter;

	/**
	 * 101 carries the banner list; on 102 the carousel stays empty.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// Cleared first so a second reply replaces the banners instead of appending
				// duplicates.
				banners.clear();
				banners.addAll((List<Banner>) msg.obj);
				// ViewPager only recounts pages after this notification; without it the new
				// banners would not appear.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_main, 2);
		vp_image = (ViewPager) findViewById(R.id.vp_image);
		adapter = new BannerAdapter();
		vp_image.setAdapter(adapter);
		findViewById(R.id.tv_main_check).setOnClickListener(this);
		findViewById(R.id.tv_main_send).setOnClickListener(this);
		findViewById(R.id.tv_main_near).setOnClickListener(this);
		findViewById(R.id.tv_main_all_mail).setOnClickListener(this);
		findViewById(R.id.tv_main_courier).setOnClickListener(this);
		// Sent after the adapter is attached, so the reply always finds an adapter to notify.
		GetHomePageBannerList.getHomeAd(5, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_check:
			startActivity(new Intent(this, CheckActivity.class));
			break;
		case R.id.tv_main_send:
			startActivity(new Intent(this, SendActivity.class));
			break;
		case R.id.tv_main_near:
			startActivity(new Intent(this, NearActivity.class));
			break;
		case R.id.tv_main_courier:
			startActivity(new Intent(this, CourierLoginActivity.class));
			break;
		case R.id.tv_main_all_mail:
			// Opened as the mails tab opens it: flag 5, task cleared, so its back returns home.
			Intent intent = new Intent(this, AllCompanyActivity.class);
			intent.putExtra("flag", 5);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			// 底部导航
			super.onClick(v);
			break;
		}
	}

	/**
	 * One ImageView a banner; the picture is the cached one, or comes later through the callback.
	 */
	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its ImageView, the same object instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(AntMainActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bm = new AsyncDownloadAvatar(AntMainActivity.this, banners
					.get(position).getImgUri(), iv,
					new AsyncDownloadAvatar.AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {
							iv_pic.setImageBitmap(bm);
						}
					}).getAvatars();
			if (bm != null) {
				iv.setImageBitmap(bm);
			}
			// The view must be in the container before it is returned; destroyItem removes this
			// same object.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
