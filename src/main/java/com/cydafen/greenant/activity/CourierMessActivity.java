/*
 * Shows one courier's details (name, branch, phone numbers, logo and service rating) and a list of
 * that courier's schedules, for the courier id given in the launching intent. onCreate reads the
 * intent extras and binds the views in init. It then starts the query in setData and attaches an
 * adapter over the shared schedule list. When a 101 message arrives, the handler fills the text
 * views, starts the logo download, sets the rating and appends the schedules. A bottom menu and a
 * back button are routed through onClick.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.CourierMessAdapter;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.http.QueryCourier;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员信息界面
 */
public class CourierMessActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, branch, branchtel, name, couriertel, tvCheck,
			tvSend, tvHome, tvPersonal, tvMails, tv_ping;
	private ImageView hi_head;
	private List<TextView> tvLists;
	private RatingBar star;
	private CourierMessAdapter adapter;
    /**
     * Backing list shared with the adapter; the handler appends to this same instance and then
     * notifies, so it must never be replaced by a new list.
     */
    private List<Courier.Schedule> list = new ArrayList<Courier.Schedule>();
	private List<Courier> clists = new ArrayList<Courier>(); 
	/**
	 * Stays 0 when the intent has no courier_id extra, and is sent to the query unchanged.
	 */
	private int courier_id = 0;
	private ListView lv;

	/**
	 * 設置數據刷新
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout variant handed to addContentView; 4 is used when there is no intent or no type
		// extra.
		int type = 4;
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 4);
			courier_id = getIntent().getIntExtra("courier_id", 0);
		}
		addContentView(R.layout.courier_message, type);
		init();
		Button back = (Button) findViewById(R.id.bn_courier_message_back);
		// The query starts before the adapter is created, and handleMessage dereferences adapter,
		// so its reply must not be handled until the adapter line below has run.
		setData();
		adapter = new CourierMessAdapter(this, list);
		lv.setAdapter(adapter);
		back.setOnClickListener(this);
		hi_head = (ImageView) findViewById(R.id.logo);
	}

	/**
	 * 初始话数据
	 */
	public void init() {
		title = (TextView) findViewById(R.id.title);
		branch = (TextView) findViewById(R.id.branch);
		branchtel = (TextView) findViewById(R.id.branch_tel);
		name = (TextView) findViewById(R.id.name);
		couriertel = (TextView) findViewById(R.id.courier_tel);
		hi_head = (ImageView) findViewById(R.id.logo);

		tv_ping  = (TextView) findViewById(R.id.tv_ping);
		star = (RatingBar) findViewById(R.id.rb);
		// 主菜单
		tvCheck = (TextView) findViewById(R.id.tv_main_1);
		tvSend = (TextView) findViewById(R.id.tv_main_2);
		tvHome = (TextView) findViewById(R.id.tv_main_3);
		tvPersonal = (TextView) findViewById(R.id.tv_main_4);
		tvMails = (TextView) findViewById(R.id.tv_main_5);
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);
		lv = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 初始话数据
	 */
	private void setData() {
  System.out.println(courier_id);
		QueryCourier.queryCourierByCourierID(courier_id, handler);

	}

	/**
	 * 獲取到數據後數據更新
	 */
	Handler handler = new Handler() {
		// Only what 101 is handled; obj must be a List of Courier holding at least one element,
		// because get(0) is read without a size check.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if (msg.obj != null) {
					clists.clear();
					// Header fields come from the first courier only, but schedules from every
					// courier in the reply are collected further down.
					clists = (List<Courier>) msg.obj;
					Courier c = clists.get(0);
				   
					title.setText((c.getCourierName())+"信息");
					branch.setText(c.getBranchName());
					branchtel.setText("网点电话："+c.getBranchTelNo());
					name.setText((c.getCourierName())+"电话：");
					couriertel.setText(c.getCourierMPNo());

					/**
					 * 網絡加載圖片
					 */
					new AsyncDownloadAvatar(CourierMessActivity.this,c.getECLogoUrl(), hi_head,
							new AsyncDownloadAvatar.AvatarDownloadCallback() {

								@Override
								public void onCallback(ImageView iv_pic, Bitmap bm) {
									// Puts whatever bitmap the asynchronous logo download hands
									// back onto the view it was given.
									iv_pic.setImageBitmap(bm);
								}
							}).getAvatars();
					
					

					/**
					 * 評價
					 */
					if (c.getCourierServiceScore() == null || c.getCourierServiceScore().substring(0, 1).equals("0")) {
						// A null score, or a score whose first character is 0, hides the stars and
						// shows tv_ping in their place.
						star.setVisibility(View.GONE);
						tv_ping.setVisibility(View.VISIBLE);
					} else {
						// Only the first character is parsed as the star count, so "4.5" gives 4
						// stars.
						star.setNumStars(Integer.parseInt(c.getCourierServiceScore().substring(0, 1)));
					}


					// Schedules are appended to the shared list and never cleared, walking every
					// courier in the reply.
					ArrayList<Courier> lists = (ArrayList<Courier>) msg.obj;
					for (int i = 0; i < lists.size(); i++) {
						list.addAll(lists.get(i).getSchedules());
				    }
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * 跳转
	 */
	public void onClick(View v) {
		// Each menu pair (toggle id and row id) navigates only when mark differs from its index: 0
		// check, 1 send, 2 home, 3 personal, 4 all. NEW_TASK with CLEAR_TASK makes the target the
		// root of a fresh task, and finish() also ends this screen.
		switch (v.getId()) {
		case R.id.tog_main_check:// 查询
		case R.id.rl_check:
			if (mark != 0) {
				Intent intent = new Intent(this, CheckActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_send:// 发件
		case R.id.rl_send:
			if (mark != 1) {
				Intent intent = new Intent(this, SendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_home:// 主页
		case R.id.rl_home:
			if (mark != 2) {
				Intent intent = new Intent(this, AntMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_personal:// 个人
		case R.id.rl_personal:
			if (mark != 3) {
				// A uid of -101 opens login and any other value opens the user center; finish()
				// runs in both cases.
				if (AntApplication.uid != -101) {
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:// 全部
		case R.id.rl_all:
			if (mark != 4) {
				Intent intent = new Intent(this, AllCompanyActivity.class);
				// Of all the menu targets, only the company list receives an extra (flag = 5).
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.bn_courier_message_back:
			finish();
			break;
		}
	}

}
