/*
 * Collects a shipment's origin, destination, building, weight and pickup time slot, then hands
 * them to ChoiceActivity. When launched without a cname1 extra it fills the origin by itself:
 * LocationService is started, its broadcast becomes handler message 17, and the handler stops the
 * service and converts the Baidu city code through BaiduCityConvert, whose 101/18 reply carries a
 * Province.City. Picks that arrive later through onNewIntent overwrite city or cityDes. The chosen
 * time slot is kept only as text colour, which the next step reads back.
 */
package com.cydafen.greenant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.BaiduCityConvert;
import com.cydafen.greenant.service.LocationService;
import com.baidu.location.BDLocation;
import com.example.greenant.R;

//寄快递，目的地选择界面
public class SendActivity extends BaseActivity implements View.OnClickListener  {


	// 目的地一行
	private TextView des;
	/**
	 * Shows the origin; its length also decides whether the location reply may overwrite it.
	 */
	private TextView loc;
	private Button back, record;
	private Button send;
	private EditText where,weight;
	private TextView tv1,tv2,tv3,tv4;
	/**
	 * Registered in onCreate and unregistered in onDestroy. It only forwards to the handler, so
	 * the location is read on the main thread.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(17);
		}
	};
	/**
	 * Destination and origin ids. They start empty, are filled by onNewIntent or the location
	 * reply, and are passed whole to ChoiceActivity.
	 */
	Province.City cityDes=new Province.City();
	Province.City  city=new Province.City ();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.send, 1);

		IntentFilter tmpFilter = new IntentFilter();
		tmpFilter.addAction("com.baidu.cnlaunch.Loaction");
		// The receiver is registered before the service starts, so the location broadcast has a
		// listener when it arrives.
		registerReceiver(mReceiver, tmpFilter);
		init();
		// The location service runs only when the launch intent has no cname1 extra.
		if ( getIntent().getStringExtra("cname1")==null ) {
			// 开启定位服务
			Intent intent = new Intent(this, LocationService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both branches read the same proid, city_id, area_id and address keys. An intent carrying
		// both cname1 and cname2 therefore gives origin and destination identical ids. Missing ids
		// default to -1.
		if (intent.getStringExtra("cname1")!=null) {
			loc.setText(intent.getStringExtra("cname1"));
			city.proId=intent.getIntExtra("proid", -1);
			city.setCityId(intent.getIntExtra("city_id", -1));
			city.distId=intent.getIntExtra("area_id", -1);
			city.setCityName(intent.getStringExtra("address"));
		}
		if (intent.getStringExtra("cname2")!=null) {
			des.setText(intent.getStringExtra("cname2"));
			cityDes.proId=intent.getIntExtra("proid", -1);
			cityDes.setCityId(intent.getIntExtra("city_id", -1));
			cityDes.distId=intent.getIntExtra("area_id", -1);
			cityDes.setCityName(intent.getStringExtra("address"));
		}
	}
	//百度地图返回信息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				// Reads the static location left by the service and stops the service. With no
				// city code, no conversion is requested and loc stays as it is.
				BDLocation bd = LocationService.location;
				LocationService.stop();
				if (bd != null && bd.getCityCode() != null
						&& !bd.getCityCode().equals("")) {
					BaiduCityConvert.getConvertCity(bd.getCityCode(),
							bd.getDistrict(), handler);
				}
				break;
			case 101:
				switch (msg.arg2) {
				case 18:
					if (msg.obj != null) {
						// The origin is filled only while its text has at most one character, so a
						// city already picked through onNewIntent is kept. An empty loc (length 0)
						// takes proName, then the city name, then distName.
						if (loc.getText().toString()==null||loc.getText().toString().length()<=1) {
							city = (Province.City) msg.obj;
							loc.setText(city.proName+city.getCityName()+city.distName);
						}
					}
					break;
				default:
					break;
				}
				break;
			case 102:
				// An ErrorPack message is shown first. Without one, arg2 18 means the address
				// conversion failed, and any other value means the city lookup failed.
				if (msg.obj != null) {
					Toast.makeText(SendActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_LONG).show();
				} else {
					switch (msg.arg2) {
					case 18:
						Toast.makeText(SendActivity.this, "地址转换失败！",
								Toast.LENGTH_LONG).show();
						break;

					default:
						Toast.makeText(SendActivity.this, "获取城市失败！",
								Toast.LENGTH_LONG).show();
						break;
					}

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Binds the views and routes every click to onClick; onCreate calls it after the layout is
	 * added.
	 */
	private void init() {
		where=(EditText) findViewById(R.id.et_send2);
		where.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		weight=(EditText) findViewById(R.id.et_send5);
		weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		back = (Button) findViewById(R.id.bn_send_back);
		record = (Button) findViewById(R.id.bn_send_time);
		send = (Button) findViewById(R.id.send_bn);
		
		des = (TextView) findViewById(R.id.tv_send32);
		loc = (TextView) findViewById(R.id.tv_send1);
		tv1=(TextView) findViewById(R.id.tv_send4_morning);
		tv2=(TextView) findViewById(R.id.tv_send4_afternoon);
		tv3=(TextView) findViewById(R.id.tv_send4_night);
		tv4=(TextView) findViewById(R.id.tv_send4_not);
		back.setOnClickListener(this);
		record.setOnClickListener(this);
		send.setOnClickListener(this);
		des.setOnClickListener(this);
		loc.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i=new Intent(this,AntMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_send_back:
			Intent i=new Intent(this,AntMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			break;
		case R.id.bn_send_time:
			Intent tmpIntent3 = new Intent(this, SendRecordActivity.class);
			startActivity(tmpIntent3);
			break;
		case R.id.tv_send1://出发地
			// Opens the picker with where 1 for the origin and passes, as mess, the destination
			// name from the intent that launched this activity. Results carrying cname1 are
			// applied in onNewIntent.
			Intent intent2=new Intent(this, ProSelectActivity.class);
			intent2.putExtra("where", 1);
			intent2.putExtra("mess", getIntent().getStringExtra("cname2"));
			startActivity(intent2);
			break;
		case R.id.send_bn://下一步
			// Only destination and building are required; weight and time slot are sent as they
			// are.
			if (des.getText() == null || des.getText().toString().equals("")) {
				Toast.makeText(SendActivity.this, "目的地不能为空！",Toast.LENGTH_LONG).show();
				break;
			}
			if (where.getText() == null || where.getText().toString().equals("")) {
				Toast.makeText(SendActivity.this, "写字楼/小区不能为空！",Toast.LENGTH_LONG).show();
				break;
			}
			Intent it = new Intent(this, ChoiceActivity.class);
			// The slot is read back from text colour. If no option is black, no time extras are
			// sent. If several are black, the later check overwrites the earlier one.
			if (tv1.getCurrentTextColor()==getResources().getColor(R.color.black)) {
				it.putExtra("time", tv1.getText());
				it.putExtra("TimeSlot", "8-0-12-0");
			}
			if (tv2.getCurrentTextColor()==getResources().getColor(R.color.black)) {
				it.putExtra("time", tv2.getText());
				it.putExtra("TimeSlot", "12-0-18-0");
			}
			if (tv3.getCurrentTextColor()==getResources().getColor(R.color.black)) {
				it.putExtra("time", tv3.getText());
				it.putExtra("TimeSlot", "18-0-21-0");
			}
			if (tv4.getCurrentTextColor()==getResources().getColor(R.color.black)) {
				it.putExtra("time", tv4.getText());
				it.putExtra("TimeSlot", "0-0-23-59");
			}
			it.putExtra("SenderAddr", where.getText().toString());
			it.putExtra("GoodsWeight", weight.getText().toString());
			it.putExtra("des", des.getText());
			it.putExtra("loc", loc.getText());
			it.putExtra("loc_id", city);
			// Stores the origin district id in the static AntApplication.did before ChoiceActivity
			// starts.
			AntApplication.did=city.distId;
			System.out.println(city.getCityId());
			it.putExtra("des_id", cityDes);
			startActivity(it);
			break;
		case R.id.tv_send32://目的地
			// where 5 asks the picker for the destination, and mess carries the origin name from
			// the launch intent.
			Intent intent=new Intent(this, ProSelectActivity.class);
			intent.putExtra("where", 5);
			intent.putExtra("mess", getIntent().getStringExtra("cname1"));
			startActivity(intent);
			break;
		// These bottom-bar cases mirror the sign-up screen: each opens its screen in a cleared
		// task and finishes this one, only when mark differs from that entry's index.
		case R.id.tog_main_check://查询
		case R.id.rl_check:
			if (mark!=0) {
				//查询
				Intent i1=new Intent(this,CheckActivity.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i1);
				finish();
			}
			break;
		case R.id.tog_main_send://寄快递
		case R.id.rl_send:
			if (mark!=1) {
				Intent i1=new Intent(this,SendActivity.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i1);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark!=2) {
				//首页
				Intent i1=new Intent(this,AntMainActivity.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i1);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark!=3) {
				if (AntApplication.uid!=-101) {
					//个人中心
					Intent i1=new Intent(this,UserCenterActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i1);
				}else {
					//登陆
					Intent i1=new Intent(this,LoginActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i1);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark!=4) {
				Intent i1=new Intent(this,AllCompanyActivity.class);
				i1.putExtra("flag", 5);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i1);
				finish();
			}
			break;
		// Each slot tap turns the tapped option black and the other three gray, so after any tap
		// exactly one slot reads as selected.
		case R.id.tv_send4_not:
			tv3.setTextColor(getResources().getColor(R.color.text_gray));
			tv2.setTextColor(getResources().getColor(R.color.text_gray));
			tv1.setTextColor(getResources().getColor(R.color.text_gray));
			tv4.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.tv_send4_morning:
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextColor(getResources().getColor(R.color.text_gray));
			tv3.setTextColor(getResources().getColor(R.color.text_gray));
			tv4.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.tv_send4_afternoon:
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.text_gray));
			tv3.setTextColor(getResources().getColor(R.color.text_gray));
			tv4.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.tv_send4_night:
			tv3.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextColor(getResources().getColor(R.color.text_gray));
			tv1.setTextColor(getResources().getColor(R.color.text_gray));
			tv4.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		}
	}
}
