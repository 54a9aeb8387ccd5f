/*
 * Lets a courier change one daily schedule: start and end times picked through PopDialog, and a
 * set of buildings chosen from a list. onCreate reads the schedule from the "Data" extra and asks
 * QueryCourierDeliveryScope for the courier's buildings, which the handler appends to the list
 * backing the adapter. Confirming joins the selected building ids and sends them, with the
 * schedule id and both times, to CourierDailySchedule. Both requests report to one handler, which
 * tells them apart by arg2. The bottom toggle buttons open other screens.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.BudildInfoAdapter;
import com.cydafen.greenant.entity.BuildingInfo;
import com.cydafen.greenant.entity.DailySchedule;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.CourierDailySchedule;
import com.cydafen.greenant.http.QueryCourierDeliveryScope;
import com.cydafen.greenant.view.PopDialog;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改上下班时间
 */
public class UpdateTimeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The five bottom toggles, held in a list so one loop can attach the checked-change listener.
	 */
	private List<ToggleButton> togButtons;
	private List<TextView> tvLists;
	private ToggleButton togCheck;
	private ToggleButton togSend;
	private ToggleButton togHome;
	private ToggleButton togPersonal;
	private ToggleButton togMails;
	/**
	 * Schedule being edited; its id is read when saving.
	 */
	private DailySchedule data;
	private TextView tv_start_time, tv_end_time;
	private TextView tvCheck, tvSend, tvHome, tvPersonal, tvMails;
	private BudildInfoAdapter adapter;
	/**
	 * Backs the adapter; the handler only appends to it, and each entry's isSelect flag decides
	 * what is saved.
	 */
	private List<BuildingInfo> mList = new ArrayList<BuildingInfo>();

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// arg2 为 10 表示修改每日安排的请求，否则为查询楼宇的请求
				if (msg.arg2 == 10) {
					Toast.makeText(UpdateTimeActivity.this, "修改快递员每日安排成功！",
							Toast.LENGTH_SHORT).show();
					// The screen finishes only after a successful modify; a failed one keeps it
					// open for another try.
					finish();
				} else {
					// The query result is appended rather than replacing earlier entries, and
					// notifyDataSetChanged makes the list redraw.
					List<BuildingInfo> tmpList = (List<BuildingInfo>) msg.obj;
					mList.addAll(tmpList);
					adapter.notifyDataSetChanged();
					Toast.makeText(UpdateTimeActivity.this, "获取快递员楼宇成功！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 102:
				if (msg.obj != null) {
					Toast.makeText(UpdateTimeActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					// Without an ErrorPack, the default text again depends on arg2 to name which
					// request failed.
					if (msg.arg2 == 10) {
						Toast.makeText(UpdateTimeActivity.this,
								"修改快递员每日安排失败！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UpdateTimeActivity.this, "获取楼宇消息失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_time);

		if (getIntent() != null)
			data = (DailySchedule) getIntent().getSerializableExtra("Data");

		// 开始时间
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		// 结束时间
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		Button back = (Button) findViewById(R.id.bn_ut_back);
		Button update = (Button) findViewById(R.id.bn_ut);
		ListView lv = (ListView) findViewById(R.id.lv_ut);
		adapter = new BudildInfoAdapter(this, mList);
		lv.setAdapter(adapter);
		RelativeLayout start = (RelativeLayout) findViewById(R.id.rl_at_mid1);
		RelativeLayout end = (RelativeLayout) findViewById(R.id.rl_at_mid2);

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

		togCheck = (ToggleButton) findViewById(R.id.tog_main_check);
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

		for (int i = 0; i < togButtons.size(); i++) {
			togButtons.get(i).setOnCheckedChangeListener(this);
		}

		back.setOnClickListener(this);
		update.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		// Sent at the end of onCreate, after the adapter is attached, so the handler's append has
		// a list to refresh.
		QueryCourierDeliveryScope.queryCourierDeliveryScope(
				AntApplication.courier_uid, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_at_mid1:
			// Each time row opens its own PopDialog, whose callback writes "hour:min" into the
			// matching label; for example "8" and "30" give "8:30". These labels are what is sent
			// on save.
			PopDialog dialog1 = new PopDialog(this, 0,
					new PopDialog.TimeSelectListener() {

						@Override
						public void onTimeSelected(String hour, String min) {
							tv_start_time.setText(hour + ":" + min);
						}
					});
			dialog1.show();
			break;
		case R.id.rl_at_mid2:
			PopDialog dialog2 = new PopDialog(this, 0,
					new PopDialog.TimeSelectListener() {

						@Override
						public void onTimeSelected(String hour, String min) {
							tv_end_time.setText(hour + ":" + min);
						}
					});
			dialog2.show();
			break;
		case R.id.bn_ut_back:
			finish();
			break;
		case R.id.bn_ut:// 确认修改快递员每日安排
			// Selected ids are joined in list order with commas and no spaces: with entries a, b,
			// c and a and c selected, the result is "a,c". With none selected the value stays
			// null, which stops the save with a toast.
			String builders = null;
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).isSelect) {
					if (builders == null)
						builders = mList.get(i).id;
					else
						builders = builders + "," + mList.get(i).id;
				}
			}
			if (builders == null) {
				Toast.makeText(this, "请选择楼宇!", Toast.LENGTH_SHORT).show();
				break;
			}
			// 快递员ID,开始时间(时:分),结束时间(时:分)，楼宇(用逗号分割每个楼宇)
			CourierDailySchedule.modifyCourierDailySchedule(
					AntApplication.courier_uid, String.valueOf(data.getScheduleID()), tv_start_time.getText()
							.toString(), tv_end_time.getText().toString(),
					builders, handler);
			break;
		}
	}

	/**
	 * Fires on any change of a toggle, both checking and unchecking, and starts that tab's screen
	 * without finishing this one or checking which tab is current.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tog_main_check:
			Intent intent1 = new Intent(this, CourierOrderActivity.class);
			startActivity(intent1);
			break;
		case R.id.tog_main_send:
			Intent intent2 = new Intent(this, TimeActivity.class);
			startActivity(intent2);
			break;
		case R.id.tog_main_home:
			Intent intent4 = new Intent(this, AntMainActivity.class);
			startActivity(intent4);
			break;
		case R.id.tog_main_personal:
			Intent intent3 = new Intent(this, LoginActivity.class);
			startActivity(intent3);
			break;
		case R.id.tog_main_mails:
			Intent intent5 = new Intent(this, AllCompanyActivity.class);
			startActivity(intent5);
			break;
		}
	}
}
