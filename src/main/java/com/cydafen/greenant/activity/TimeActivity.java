/*
 * Manages a courier's daily schedules. One handler answers every request and tells successes apart
 * by arg2: 6 replaces the list, 9 and 11 report an add or delete and reload, and 12 fills the add
 * dialog's buildings. onResume and each successful change call query, so the list follows the
 * server. The bottom toggles open another screen and finish this one.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.BudildInfoAdapter;
import com.cydafen.greenant.adapter.TimeAdapter;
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
 * 快递员每日安排：列出全部安排，添加、长按删除，点一条进入修改
 */
public class TimeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Replaced on each list reply; the adapter and both item listeners index into it.
	 */
	private List<DailySchedule> list = new ArrayList<DailySchedule>();
	private TimeAdapter adapter;
	/**
	 * Created on each add click. Replies 9 and 12 reach it after onClick returns, because the
	 * handler runs on the main thread. By then it is already assigned.
	 */
	private AddDialog addDialog;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// arg2 tells which request this success answers.
				switch (msg.arg2) {
				case 6:// 每日安排列表
					list.clear();
					list.addAll((List<DailySchedule>) msg.obj);
					adapter.notifyDataSetChanged();
					break;
				case 9:// 添加
					addDialog.dismiss();
					Toast.makeText(TimeActivity.this, "添加快递员每日安排成功！",
							Toast.LENGTH_SHORT).show();
					// Reloads so the new schedule appears.
					query();
					break;
				case 11:// 删除
					Toast.makeText(TimeActivity.this, "删除快递员每日安排成功！",
							Toast.LENGTH_SHORT).show();
					query();
					break;
				case 12:// 快递员的楼宇
					addDialog.setBuildings((List<BuildingInfo>) msg.obj);
					break;
				}
				break;
			case 102:
				// A failure without an ErrorPack shows nothing.
				if (msg.obj != null) {
					Toast.makeText(TimeActivity.this, ((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time);
		ListView lv = (ListView) findViewById(R.id.lv_time);
		adapter = new TimeAdapter(this, list, -1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TimeActivity.this, UpdateTimeActivity.class);
				// The schedule travels as an Intent extra. Edits on the update screen do not touch
				// this list, and onResume reloads it.
				intent.putExtra("Data", list.get(position));
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(TimeActivity.this).setMessage("确定删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The id is sent as text; the reply comes back as arg2 11.
								CourierDailySchedule.deleteCourierDailySchedule(
										String.valueOf(list.get(position).getScheduleID()),
										handler);
							}
						}).setNegativeButton("取消", null).create().show();
				// Returning true consumes the long press so the item click does not also open the
				// update screen.
				return true;
			}
		});
		findViewById(R.id.bn_time_back).setOnClickListener(this);
		findViewById(R.id.time_add).setOnClickListener(this);
		// 当前就是“安排”页，这个按钮不响应
		findViewById(R.id.tog_main_send).setClickable(false);
		// The four other tabs. Checking any of them leaves this screen.
		int[] tabs = { R.id.tog_main_check, R.id.tog_main_home, R.id.tog_main_personal,
				R.id.tog_main_mails };
		for (int i = 0; i < tabs.length; i++) {
			((ToggleButton) findViewById(tabs[i])).setOnCheckedChangeListener(this);
		}
	}

	/**
	 * 每次回到这里（包括从修改页回来）都重新取一遍列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		query();
	}

	private void query() {
		CourierDailySchedule.queryCourierDailySchedule(AntApplication.courier_uid, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_time_back:
			finish();
			break;
		case R.id.time_add:
			addDialog = new AddDialog(this);
			addDialog.show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent;
		switch (buttonView.getId()) {
		case R.id.tog_main_check:
			intent = new Intent(this, CourierOrderActivity.class);
			break;
		case R.id.tog_main_home:
			intent = new Intent(this, AntMainActivity.class);
			// Clears the task so home becomes its only screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			break;
		case R.id.tog_main_personal:
			intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			break;
		// Any other toggle, which here means the mails tab.
		default:
			intent = new Intent(this, AllCompanyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			break;
		}
		startActivity(intent);
		// Finished so back does not return to the schedule.
		finish();
	}

	/**
	 * 添加一条每日安排：选开始、结束时间和要去的楼宇
	 */
	class AddDialog extends Dialog implements View.OnClickListener {
		private TextView tv_start_time, tv_end_time;
		private List<BuildingInfo> mList = new ArrayList<BuildingInfo>();
		private BudildInfoAdapter buildAdapter;

		public AddDialog(Context context) {
			super(context, R.style.MyDialog);
			setContentView(R.layout.add_time);
			tv_start_time = (TextView) findViewById(R.id.tv_start_time);
			tv_end_time = (TextView) findViewById(R.id.tv_end_time);
			ListView lv = (ListView) findViewById(R.id.lv_at);
			buildAdapter = new BudildInfoAdapter(context, mList);
			lv.setAdapter(buildAdapter);
			tv_start_time.setOnClickListener(this);
			tv_end_time.setOnClickListener(this);
			findViewById(R.id.bn_at).setOnClickListener(this);
			findViewById(R.id.bn_at_back).setOnClickListener(this);
			// Sent each time a dialog is built; the answer comes back as arg2 12 and lands in
			// setBuildings.
			QueryCourierDeliveryScope.queryCourierDeliveryScope(
					AntApplication.courier_uid, handler);
		}

		/**
		 * Replaces the contents of the list the adapter holds, so the adapter keeps the same list
		 * object.
		 */
		void setBuildings(List<BuildingInfo> buildings) {
			mList.clear();
			mList.addAll(buildings);
			buildAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_start_time:
			case R.id.tv_end_time:
				final TextView tv = (TextView) v;
				// One listener writes into whichever time label was tapped.
				new PopDialog(getContext(), 0, new PopDialog.TimeSelectListener() {

					@Override
					public void onTimeSelected(String hour, String min) {
						// E.g. hour "8" and min "30" show "8:30".
						tv.setText(hour + ":" + min);
					}
				}).show();
				break;
			case R.id.bn_at_back:
				dismiss();
				break;
			case R.id.bn_at:
				// 选中楼宇的id用逗号连起来，如 "3,7"
				String builders = null;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isSelect) {
						builders = builders == null ? mList.get(i).id : builders + ","
								+ mList.get(i).id;
					}
				}
				// An empty label means that time was never picked. Times are checked before
				// buildings.
				if (tv_start_time.length() == 0 || tv_end_time.length() == 0) {
					Toast.makeText(getContext(), "请选择时间!", Toast.LENGTH_SHORT).show();
				} else if (builders == null) {
					Toast.makeText(getContext(), "请选择楼宇!", Toast.LENGTH_SHORT).show();
				} else {
					// On failure the dialog stays open and the handler shows the error.
					CourierDailySchedule.addCourierDailySchedule(AntApplication.courier_uid,
							tv_start_time.getText().toString(),
							tv_end_time.getText().toString(), builders, handler);
				}
				break;
			}
		}
	}

}
