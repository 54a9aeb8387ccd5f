/*
 * Lists a courier's booking orders under three tabs, fetched page by page for
 * AntApplication.courier_uid. The tabs show all orders, orders whose status is not 113, and orders
 * whose status is 113. onCreate binds the views, wires the delete toggle, attaches one adapter per
 * list plus item-click handlers, and requests the first page through initData. Each load-more
 * calls initData again with the advanced page. The handler splits every reply across the three
 * lists, and a shared isDel flag is pushed to all three adapters. Tab labels switch which list is
 * visible, while the bottom toggles leave the screen.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.CourierOrderAdapter;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.QueryBookingOrderListByCourier;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员定单UI
 */
public class CourierOrderActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RefreshListView.IOnLoadMoreListener {

	private TextView tvCheck, tvSend, tvHome, tvPersonal, tvMails, tv1, tv2,
			tv3;
	private List<TextView> tvLists;
	private ToggleButton togCheck, togSend, togHome, togPersonal, togMails;
	private List<ToggleButton> togButtons;
	/**
	 * Holds every fetched order in arrival order; list2 and list3 split the same items by status,
	 * so each order sits in list1 and in exactly one of the other two.
	 */
	private List<CourierBookingOrder> list1 = new ArrayList<CourierBookingOrder>();
	private List<CourierBookingOrder> list2 = new ArrayList<CourierBookingOrder>();
	private List<CourierBookingOrder> list3 = new ArrayList<CourierBookingOrder>();
	private RefreshListView lv1, lv2, lv3;

	private CourierOrderAdapter adapter1, adapter2, adapter3;
	private Button back;
	private Button del;
	/**
	 * Delete mode, shared by all three adapters and flipped by the delete button.
	 */
	boolean isDel = false;
	/** 当前请求页 **/
	private int page = 1;

	/**
	 * 数据刷新
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c_order);
		init();
		setData();
		adapter1 = new CourierOrderAdapter(this, list1, -1);
		lv1.setAdapter(adapter1);
		adapter2 = new CourierOrderAdapter(this, list2, -1);
		lv2.setAdapter(adapter2);
		adapter3 = new CourierOrderAdapter(this, list3, -1);
		lv3.setAdapter(adapter3);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is shifted by one, so position 0 opens nothing and position n opens
				// list1[n-1]; either branch hands that order to NewOrderActivity as item_info.
				if (position - 1 >= 0)
					if (list1.get(position - 1).getLvmaeOrderStatus() == 113) {
						Intent intent = new Intent(CourierOrderActivity.this,
								NewOrderActivity.class);
						intent.putExtra("item_info", list1.get(position - 1));
						startActivity(intent);
					} else {
						Intent intent = new Intent(CourierOrderActivity.this,
								NewOrderActivity.class);
						intent.putExtra("item_info", list1.get(position - 1));
						startActivity(intent);
					}
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same one-position shift as lv1, indexing the list of orders whose status is not
				// 113.
				if (position - 1 >= 0) {
					Intent intent = new Intent(CourierOrderActivity.this,
							NewOrderActivity.class);
					intent.putExtra("item_info", list2.get(position - 1));
					startActivity(intent);
				}
			}
		});

		lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position - 1 >= 0) {
					Intent intent = new Intent(CourierOrderActivity.this,
							NewOrderActivity.class);
					intent.putExtra("item_info", list3.get(position - 1));
					startActivity(intent);
				}
			}
		});
		// The first page is requested only after all three adapters are attached, because the
		// handler notifies each of them.
		initData();
	}

	/**
	 * 取数据
	 */
	private void initData() {

		// Sends the current page; the three loading footers are reset right after the request is
		// issued, and again when a 101 reply is handled.
		QueryBookingOrderListByCourier.queryBookingOrderListByCourier(
				AntApplication.courier_uid, page, handler);
		lv1.onLoadingMoreComplete();
		lv2.onLoadingMoreComplete();
		lv3.onLoadingMoreComplete();
	}

	/**
	 * 删除按钮监听
	 */
	private void setData() {
		// 删除
		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The first press turns delete mode on and the next press turns it off with a
				// toast. Every press sends the new state to all three adapters so the tabs stay in
				// step.
				if (!isDel) {
					isDel = true;
				} else {
					isDel = false;
					Toast.makeText(CourierOrderActivity.this, "删除！",
							Toast.LENGTH_SHORT).show();
				}
				adapter3.setDel(isDel);
				adapter1.setDel(isDel);
				adapter2.setDel(isDel);
			}
		});

	}

	/**
	 * 初始话数据
	 */
	private void init() {
		back = (Button) findViewById(R.id.bn_c_order_back);
		del = (Button) findViewById(R.id.bn_check_delete);
		lv1 = (RefreshListView) findViewById(R.id.lv1_c_order);
		lv1.setOnLoadMoreListener(this);
		lv2 = (RefreshListView) findViewById(R.id.lv2_c_order);
		lv2.setOnLoadMoreListener(this);
		lv3 = (RefreshListView) findViewById(R.id.lv3_c_order);
		lv3.setOnLoadMoreListener(this);
		tv1 = (TextView) findViewById(R.id.tv_c_all);
		tv2 = (TextView) findViewById(R.id.tv_c_not);
		tv3 = (TextView) findViewById(R.id.tv_c_already);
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
		// 主菜单按钮
		togCheck = (ToggleButton) findViewById(R.id.tog_main_check);
		// The check toggle is made unclickable, and onCheckedChanged has no case for it, so it
		// never navigates from here.
		togCheck.setClickable(false);
		togSend = (ToggleButton) findViewById(R.id.tog_main_send);
		togHome = (ToggleButton) findViewById(R.id.tog_main_home);
		togPersonal = (ToggleButton) findViewById(R.id.tog_main_personal);
		togMails = (ToggleButton) findViewById(R.id.tog_main_mails);
		togButtons = new ArrayList<ToggleButton>();
		togButtons.add(togCheck);
		togButtons.add(togSend);
		togButtons.add(togHome);
		togButtons.add(togPersonal);
		togButtons.add(togMails);

		// All five toggles share this activity's onCheckedChanged.
		for (int i = 0; i < togButtons.size(); i++) {
			togButtons.get(i).setOnCheckedChangeListener(this);
		}
		back.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

	}

	/**
	 * 返回与标签切换
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_c_order_back:
			Intent intent = new Intent(CourierOrderActivity.this,
					CourierCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		// Each tab label colors itself yellow and the other two black, and shows only its own
		// list; hidden lists keep their data.
		case R.id.tv_c_all:
			tv1.setTextColor(getResources().getColor(R.color.yellow));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lv1.setVisibility(View.VISIBLE);
			lv2.setVisibility(View.GONE);
			lv3.setVisibility(View.GONE);
			break;
		case R.id.tv_c_not:
			tv2.setTextColor(getResources().getColor(R.color.yellow));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lv2.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			lv3.setVisibility(View.GONE);
			break;
		case R.id.tv_c_already:
			tv3.setTextColor(getResources().getColor(R.color.yellow));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			lv3.setVisibility(View.VISIBLE);
			lv2.setVisibility(View.GONE);
			lv1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 数据刷新
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		// A 101 reply with a list appends everything to list1 and sorts each item into list3 when
		// its status is 113, or into list2 otherwise. For example, statuses [113, 5, 113] add
		// three items to list1, two to list3 and one to list2. A 102 reply only shows a toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if (msg.obj != null) {
					// page advances only on a 101 reply carrying data, so after a 102 or a null
					// reply the next load-more asks for the same page again; for example, a
					// successful first page moves it from 1 to 2.
					page ++;
					List<CourierBookingOrder> tmp = (List<CourierBookingOrder>) msg.obj;
					list1.addAll(tmp);
					adapter1.notifyDataSetChanged();
					for (int i = 0; i < tmp.size(); i++) {
						if (tmp.get(i).getLvmaeOrderStatus() == 113) {
							list3.add(tmp.get(i));
						} else {
							list2.add(tmp.get(i));
						}
					}
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					Toast.makeText(CourierOrderActivity.this, "获取快递员订单成功！",
							Toast.LENGTH_SHORT).show();
				}

				// Runs for every 101 reply, even when obj is null, so the footers always leave the
				// loading state after such a reply.
				lv1.onLoadingMoreComplete();
				lv2.onLoadingMoreComplete();
				lv3.onLoadingMoreComplete();
				break;
			case 102:
			    if (msg.obj != null) {
					// obj is read as an ErrorPack when present; without it a fixed no-orders text
					// is shown.
					Toast.makeText(CourierOrderActivity.this, ((ErrorPack) msg.obj).getMessgage(), Toast.LENGTH_SHORT).show(); 	
				}else{
					Toast.makeText(CourierOrderActivity.this, "无快递员订单！",Toast.LENGTH_SHORT).show(); 				
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 主菜单跳转
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Fires on every change, whether checking or unchecking. Send opens TimeActivity without
		// task flags, personal always goes to login, and home and mails clear the task first.
		switch (buttonView.getId()) {
		case R.id.tog_main_send:
			Intent intent2 = new Intent(this, TimeActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.tog_main_home:
			Intent intent3 = new Intent(this, AntMainActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent3);
			finish();
			break;
		case R.id.tog_main_personal:
			Intent intent5 = new Intent(this, LoginActivity.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent5);
			finish();
			break;
		case R.id.tog_main_mails:
			Intent intent6 = new Intent(this, AllCompanyActivity.class);
			intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent6);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 上拉加载数据
	 */
	public void OnLoadMore() {
		// Load-more from any of the three lists runs the same fetch, since they share one page
		// counter and are all filled from the same reply.
		initData();
	}

}
