/*
 * Shows a courier's dashboard: profile text, a list of booking orders and a list of daily schedule
 * entries, plus buttons and a bottom bar that open other screens. onCreate finds the views, binds
 * two adapters to the backing lists, then starts three requests keyed by
 * AntApplication.courier_uid that all answer through the one handler. The handler uses msg.what to
 * tell success (101) from failure (102), and msg.arg2 to tell the requests apart: 5 is orders, 6
 * is schedule entries, and any other value is courier profile info. Results are appended to the
 * lists the adapters already hold, so views refresh without new adapters.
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
import com.cydafen.greenant.adapter.TimeAdapter;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.CourierInfo;
import com.cydafen.greenant.entity.DailySchedule;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.CourierDailySchedule;
import com.cydafen.greenant.http.GetCourierInfo;
import com.cydafen.greenant.http.QueryBookingOrderListByCourier;
import com.cydafen.greenant.view.MyListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class CourierCenterActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private Button set;
	private Button back;
	private MyListView lv1;
	private MyListView lv2;
	private TextView tv1;
	private TextView tv2;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvCompany;
	private TextView tvPlace;
	
	/**
	 * This list is handed by reference to CourierOrderAdapter. The handler appends to it and item
	 * clicks index into it, so a row position in lv1 is also an index here.
	 */
	private List<CourierBookingOrder> list = new ArrayList<CourierBookingOrder>() ;
	/**
	 * This list is shared the same way with TimeAdapter, which backs lv2.
	 */
	private List<DailySchedule> list1 = new ArrayList<DailySchedule>() ;
	private CourierOrderAdapter adapter;
	private TimeAdapter adapter1;
	
	private ToggleButton togCheck;
	private ToggleButton togSend;
	private ToggleButton togHome;
	private ToggleButton togPersonal;
	private ToggleButton togMails;
	
	private TextView tvCheck;
	private TextView tvSend;
	private TextView tvHome;
	private TextView tvPersonal;
	private TextView tvMails;
	
	private List<ToggleButton> togButtons;
	private List<TextView> tvLists;

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views directly.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				//成功得到服务器的信息
				switch (msg.arg2) {
				case 5:
					if (msg.obj!=null) {
						List<CourierBookingOrder> tmp = (List<CourierBookingOrder>)msg.obj;
						// addAll appends rather than replacing, so a second successful response
						// would show its rows after the first ones.
						list.addAll(tmp);
						adapter.notifyDataSetChanged();
					}
					break;
				case 6:
					if (msg.obj!=null) {
						List<DailySchedule> tmp = (List<DailySchedule>)msg.obj;
						list1.addAll(tmp);
						adapter1.notifyDataSetChanged();
					}
					break;
					

				// Any arg2 other than 5 or 6 is taken as a CourierInfo payload. A null field is
				// written as empty text, so older text does not stay on screen.
				default:
					if (msg.obj!=null) {
						CourierInfo courierInfo = (CourierInfo) msg.obj;
						if (courierInfo.getName()!=null) {
							tvName.setText(courierInfo.getName());
						}else {
							tvName.setText("");
						}
						if (courierInfo.getMPNo()!=null) {
							tvPhone.setText(courierInfo.getMPNo());
						}else {
							tvPhone.setText("");
						}
						if (courierInfo.getECName()!=null) {
							tvCompany.setText(courierInfo.getECName());
						}else {
							tvCompany.setText("");
						}
						if (courierInfo.getBranchIName()!=null) {
							tvPlace.setText(courierInfo.getBranchIName());
						}else {
							tvPlace.setText("");
						}
					}
					break;
				}
				break;
			// On failure every branch shows the ErrorPack message. When obj is null nothing is
			// shown at all.
			case 102:
				switch (msg.arg2) {
				case 5:
					if (msg.obj!=null) {
						Toast.makeText(CourierCenterActivity.this, ((ErrorPack)msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 6:
					if (msg.obj!=null) {
						Toast.makeText(CourierCenterActivity.this, ((ErrorPack)msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					if (msg.obj!=null) {
						Toast.makeText(CourierCenterActivity.this, ((ErrorPack)msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.courier_center);
		
		// init comes first because setData attaches its listener to lv1, which init looks up.
		init();
		setData();
		// The adapters are attached before the requests below start, so the handler never calls
		// notifyDataSetChanged on a null adapter.
		adapter = new CourierOrderAdapter(this, list,2);
		adapter1 = new TimeAdapter(this, list1,2);
		lv1.setAdapter(adapter);
		lv2.setAdapter(adapter1);
		
		// The three requests run independently and may answer in any order. The handler relies
		// only on msg.arg2 to route each reply.
		GetCourierInfo.getCourierInfo(AntApplication.courier_uid, handler);
		QueryBookingOrderListByCourier.queryBookingOrderListByCourier(AntApplication.courier_uid, 1, 2, handler);
		CourierDailySchedule.queryCourierDailySchedule(AntApplication.courier_uid, 1, 2, handler);
	}
	
	private void setData() {
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postiton,
					long id) {
				// The position is used directly as an index into list. putExtra only accepts this
				// object because CourierBookingOrder is Serializable or Parcelable.
				if (postiton>=0) {
					Intent intent = new Intent(CourierCenterActivity.this, NewOrderActivity.class);
					intent.putExtra("item_info", list.get(postiton));
					startActivity(intent);
				}
			}
		});
		
	}
	private void init() {
		back = (Button) findViewById(R.id.bn_cc_back);
		set = (Button) findViewById(R.id.button1);
		lv1 = (MyListView) findViewById(R.id.lv1_cc);
		lv2 = (MyListView) findViewById(R.id.lv2_cc);
		tv1 = (TextView)findViewById(R.id.tv_mid4);
		tv2 = (TextView)findViewById(R.id.tv_bot);
		
		tvName = (TextView)findViewById(R.id.tv_mid12);
		tvPhone = (TextView)findViewById(R.id.tv_mid22);
		tvCompany = (TextView)findViewById(R.id.tv_mid32);
		tvPlace = (TextView)findViewById(R.id.tv_mid42);
		
		back.setOnClickListener(this);
		set.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		
		tvCheck = (TextView)findViewById(R.id.tv_main_1);
		tvSend = (TextView)findViewById(R.id.tv_main_2);
		tvHome = (TextView)findViewById(R.id.tv_main_3);
		tvPersonal = (TextView)findViewById(R.id.tv_main_4);
		tvMails = (TextView)findViewById(R.id.tv_main_5);
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);
		
		togCheck = (ToggleButton)findViewById(R.id.tog_main_check);
		togSend = (ToggleButton)findViewById(R.id.tog_main_send);
		togHome = (ToggleButton)findViewById(R.id.tog_main_home);
		togPersonal = (ToggleButton)findViewById(R.id.tog_main_personal);
		togMails = (ToggleButton)findViewById(R.id.tog_main_mails);
		
		togButtons = new ArrayList<ToggleButton>();
		togButtons.add(togCheck);
		togButtons.add(togSend);
		togButtons.add(togHome);
		togButtons.add(togPersonal);
		togButtons.add(togMails);
		
		// All five toggles report to onCheckedChanged, which tells them apart by view id.
		for (int i = 0; i < togButtons.size(); i++) {
			togButtons.get(i).setOnCheckedChangeListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_cc_back:
			finish();
			break;
		case R.id.button1:
			Intent intent1 = new Intent(this, SetActivity.class);
			intent1.putExtra("where", 1);
			startActivity(intent1);
			break;
		// This opens the order screen and closes this one. The tv_bot case below keeps this screen
		// on the back stack.
		case R.id.tv_mid4:
			Intent intent2 = new Intent(this, CourierOrderActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.tv_bot:
			Intent intent3 = new Intent(this, TimeActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored. That includes the setChecked(false) calls below, which call this
		// method again with isChecked false and would otherwise loop.
		if (!isChecked)
			return;
		switch (buttonView.getId()) {
		case R.id.tog_main_check:
			// The toggle is reset so it shows unchecked when the user comes back. The home,
			// personal and mails cases skip this because CLEAR_TASK removes this activity.
			togCheck.setChecked(false);
			Intent intent = new Intent(this, CourierOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.tog_main_send:
			togSend.setChecked(false);
			Intent intent2 = new Intent(this, TimeActivity.class);
			startActivity(intent2);
			break;
		case R.id.tog_main_home:
			Intent intent4 = new Intent(this, AntMainActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the current task, so the target becomes
			// its only activity.
			intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent4);
			break;
		case R.id.tog_main_personal:
			Intent intent3 = new Intent(this, LoginActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent3);
			break;
		case R.id.tog_main_mails:
			Intent intent5 = new Intent(this, AllCompanyActivity.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent5);
			break;

		default:
			break;
		}
		
	}

}
