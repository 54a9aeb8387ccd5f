/*
 * Shows how many express branches and couriers serve a place and starts the courier search for it.
 * onCreate registers a receiver for a location broadcast and starts LocationService; each
 * broadcast posts message 17, whose handler reads the fix and asks BaiduCityConvert for the
 * matching city. That reply (101 with arg2 18) brings a Province.City whose ids feed
 * CountExpressBranchAndCourier, and its reply fills the two counts. Tapping the place opens
 * ProSelectActivity, whose pick comes back through onNewIntent and counts again. The search button
 * hands everything to NearListActivity.
 */
package com.cydafen.greenant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ExpressBranchAndCourier;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.BaiduCityConvert;
import com.cydafen.greenant.http.CountExpressBranchAndCourier;
import com.cydafen.greenant.service.LocationService;
import com.baidu.location.BDLocation;
import com.example.greenant.R;

/**
 * 附近快递点和快递员
 * 
 * */
public class NearActivity extends BaseActivity implements View.OnClickListener {

	private TextView branch_num, courier_num;
	private Button back, search;
	private EditText office;
	private TextView place;
	private ExpressBranchAndCourier ebc;
	/**
	 * Set only from a location fix in the handler; it stays 0.0 if no usable fix came, and is
	 * forwarded unchanged even after the user picks a place by hand.
	 */
	private double Latitude; // 我之前的位置坐标
	private double Longitude;
	/**
	 * Both cityCode and distName stay null until a fix with a non-empty city code arrives; they
	 * feed the coordinate search in NearListActivity.
	 */
	private String cityCode;
	private String distName;

	@Override
	protected void onNewIntent(Intent aintent) {
		super.onNewIntent(aintent);
		city_id = aintent.getIntExtra("city_id", -1);
		area_id = aintent.getIntExtra("area_id", -1);
		proid = aintent.getIntExtra("proid", -1);
		System.out.println(city_id + "," + area_id + "," + proid);
		place.setText(aintent.getStringExtra("name"));
		CountExpressBranchAndCourier.countExpressBranchAndCourier(proid, city_id, area_id, handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentView(R.layout.near, 1);
		init();
		IntentFilter tmpFilter = new IntentFilter();
		tmpFilter.addAction("com.baidu.cnlaunch.Loaction");
		// Registered here and released in onDestroy; the broadcast drives the whole location step,
		// so the receiver is set up before the service starts.
		registerReceiver(mReceiver, tmpFilter);

		Intent serviceIntent = new Intent(NearActivity.this,
				LocationService.class);
		startService(serviceIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	public void init() {
		back = (Button) findViewById(R.id.bn_near_back);
		search = (Button) findViewById(R.id.bn_near);
		place = (TextView) findViewById(R.id.near_et1);
		office = (EditText) findViewById(R.id.near_et2);
		// Moves the hint into the view's tag while focused and back when focus leaves; the restore
		// reads the tag saved on focus, so it relies on focus being gained first.
		office.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText text = (EditText) v;
				if (hasFocus) {
					String tmp = text.getHint().toString();
					text.setTag(tmp);
					text.setHint("");
				} else {
					String tmp = text.getTag().toString();
					text.setHint(tmp);
				}
			}
		});
		branch_num = (TextView) findViewById(R.id.wangdian);
		courier_num = (TextView) findViewById(R.id.courier);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		place.setOnClickListener(this);

	}

	/**
	 * Replaced by the converted city in the handler; its ids drive the count request but are not
	 * copied into proid, city_id or area_id.
	 */
	private Province.City city = new Province.City();

	/**
	 * These ids stay 0 unless onNewIntent sets them, so a search after an automatic fix sends 0,
	 * 0, 0 and NearListActivity then searches by coordinates.
	 */
	private int city_id; // 当前的城市ID
	private int area_id; // 当前的地区ID

	/**
	 * Ignores the broadcast's contents and only posts message 17, so the fix is read on the main
	 * thread from LocationService.location.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			handler.sendEmptyMessage(17);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				BDLocation location = LocationService.location;
				// The service is stopped before the fix is checked, whether or not the fix turns
				// out usable.
				LocationService.stop();
				// A fix counts only with a non-null, non-empty city code; otherwise nothing is
				// stored and no conversion is requested.
				if (location != null && location.getCityCode() != null
						&& !"".equals(location.getCityCode())) {
					Latitude = location.getLatitude();
					Longitude = location.getLongitude();
					cityCode = location.getCityCode();
					distName = location.getDistrict();
					BaiduCityConvert
							.getConvertCity(location.getCityCode(),
									location.getDistrict(), handler);
				}
				break;
			case 101:
				// Message 101 carries two kinds of reply told apart by arg2: 18 brings the
				// converted city, any other value brings the counts.
				switch (msg.arg2) {
				case 18:
					// 下载成功
					// 城市信息
					if (msg.obj != null) {
						city = (Province.City) msg.obj;
						// City name and district name are joined with no separator.
						place.setText(city.getCityName() + city.distName);
						CountExpressBranchAndCourier.countExpressBranchAndCourier(city.getProId(), city.getCityId(), city.distId, handler);
					}
					break;
				default:
					if (msg.obj != null) {
						ebc = (ExpressBranchAndCourier) msg.obj;
						// Counts become strings by joining with an empty string, and these shown
						// texts are what the search button later forwards.
						String total_branch = ebc.getBranchTotalCount()
								+ "";
						String total_courier = ebc.getCourierTotalCount()
								+ "";
						branch_num.setText(total_branch);
						courier_num.setText(total_courier);
					}
					break;
				}
			}
		}
	};
	private int proid;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Each tab case is skipped when mark equals that tab's index (0 to 4); otherwise it
			// opens the target with CLEAR_TASK and NEW_TASK, clearing the task, and finishes this
			// screen.
			if (mark != 0) {
				Intent is = new Intent(this, CheckActivity.class);
				is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(is);
				finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent is = new Intent(this, SendActivity.class);
				is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(is);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent is = new Intent(this, AntMainActivity.class);
				is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(is);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				// A uid of -101 sends the user to LoginActivity instead of the user center.
				if (AntApplication.uid != -101) {
					Intent us = new Intent(this, UserCenterActivity.class);
					us.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(us);
				} else {
					Intent logi = new Intent(this, LoginActivity.class);
					logi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(logi);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent us = new Intent(this, AllCompanyActivity.class);
				us.putExtra("flag", 5);
				us.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(us);
				finish();
			}
			break;

		case R.id.bn_near_back:
			finish();
			break;
		case R.id.near_et1:
			Intent intent = new Intent(NearActivity.this,
					ProSelectActivity.class);
			intent.putExtra("where", 7);
			startActivity(intent);
			break;
		case R.id.bn_near:
			// Search needs a non-empty place; it forwards ids, coordinates, city code, district,
			// office text and the shown counts as count1 (branches) and count2 (couriers).
			if (place.getText() != null
					&& !place.getText().toString().equals("")) {
				Intent i = new Intent(this, NearListActivity.class);
				i.putExtra("place", place.getText().toString());
				i.putExtra("office", office.getText().toString());
				i.putExtra("ProvinceID", proid);
				i.putExtra("CityID", city_id);
				i.putExtra("DistrictID", area_id);
				i.putExtra("Latitude", Latitude);
				i.putExtra("Longitude", Longitude);
				i.putExtra("CityCode", cityCode);
				i.putExtra("distName", distName);
				i.putExtra("count1", branch_num.getText().toString());
				i.putExtra("count2", courier_num.getText().toString());
				startActivity(i);
			}
			break;
		}

	}
}
