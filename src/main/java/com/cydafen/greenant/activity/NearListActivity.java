/*
 * Lists couriers near a place and lets the user open one. onCreate reads what NearActivity sent,
 * shows the counts, shows a loading dialog and starts QueryNearbyCourier either by coordinates,
 * when all three ids are 0, or by ids. The handler closes the dialog, replaces the rows on a
 * result and alerts when none are found. The search button repeats the query with the edited
 * building text, and a place picked in ProSelectActivity returns through onNewIntent to update the
 * ids for that next search.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.NearListAdapter;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.ExpressBranchAndCourier;
import com.cydafen.greenant.http.QueryNearbyCourier;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 附近的快递员
 * 
 * */
public class NearListActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv;
	private NearListAdapter adapter;
	/**
	 * Filled in place by the handler and read by position in the item click listener.
	 */
	private List<Courier> lists = new ArrayList<Courier>();
	private Button back;
	private Button search;
	private EditText building;
	private TextView place;
	private TextView office;
	private TextView cnum;
	private TextView bnum;
	private ExpressBranchAndCourier ebc;

	@Override
	protected void onNewIntent(Intent aintent) {
		super.onNewIntent(aintent);
		// Takes the pick from ProSelectActivity (opened with where 8); missing extras give -1.
		// Nothing is queried here, so the new ids are used only on the next search tap.
		proid = aintent.getIntExtra("proid", -1);
		city_id = aintent.getIntExtra("city_id", -1);
		area_id = aintent.getIntExtra("area_id", -1);
		place.setText(aintent.getStringExtra("name"));
	}

	private ProgressDialog progressDialog;

	/**
	 * show() runs first so the dialog is created before its content is replaced by the loading
	 * layout.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);// 点击会弹走，不做处理
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.near_list, 1);
		init();
		// Counts arrive as the text NearActivity showed: count2 for couriers, count1 for branches.
		cnum.setText(getIntent().getStringExtra("count2"));
		bnum.setText(getIntent().getStringExtra("count1"));
		int ProvinceID = getIntent().getIntExtra("ProvinceID", -1);
		int CityID = getIntent().getIntExtra("CityID", -1);
		int DistrictID = getIntent().getIntExtra("DistrictID", -1);
		proid = ProvinceID;
		city_id = CityID;
		area_id = DistrictID;
		// Coordinates are kept as strings; a missing extra becomes "-1.0" from the default -1.
		Latitude = String.valueOf(getIntent().getDoubleExtra("Latitude", -1));
		Longitude = String
				.valueOf(getIntent().getDoubleExtra("Longitude", -1));
		if (getIntent().getStringExtra("CityCode") != null) {
			// The city code must be a decimal integer string here; when the extra is absent
			// CityCode keeps 0.
			CityCode = Integer.parseInt(getIntent().getStringExtra("CityCode"));
		}
		showProgressDialog();
		// All three ids at 0, as NearActivity sends after an automatic fix, selects the query by
		// longitude, latitude, city code and district; otherwise the ids are used. Both pass the
		// office text along.
		if (ProvinceID == 0 && CityID == 0 && DistrictID == 0) {
			QueryNearbyCourier.queryNearbyCourier(Longitude, Latitude, CityCode,
					getIntent().getStringExtra("distName"), getIntent()
							.getStringExtra("office"), null, 0, handler);
		} else {
			QueryNearbyCourier.queryNearbyCourier(ProvinceID, CityID, DistrictID, getIntent()
					.getStringExtra("office"), null, handler);
		}
	}

	int CityCode;
	String Latitude;
	String Longitude;

	private void init() {
		back = (Button) findViewById(R.id.bn_near_list_back);
		search = (Button) findViewById(R.id.search);
		adapter = new NearListAdapter(this, lists);
		lv = (ListView) findViewById(R.id.lv_near_list);
		building = (EditText) findViewById(R.id.near_list_et2);
		lv.setAdapter(adapter);
		place = (TextView) findViewById(R.id.near_list_et1);
		cnum = (TextView) findViewById(R.id.tv_cnum);
		bnum = (TextView) findViewById(R.id.tv_bnum);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		place.setText(getIntent().getStringExtra("place"));
		place.setOnClickListener(this);
		building.setText(getIntent().getStringExtra("office"));
		progressDialog = new ProgressDialog(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(NearListActivity.this,
						CourierMessActivity.class);
				// arg2 is the clicked position, so it indexes lists; the courier screen is opened
				// with type 1.
				i.putExtra("courier_id", lists.get(arg2).getCourierID());
				i.putExtra("type", 1);
				startActivity(i);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				// A reply with arg2 other than 4 and a non-null object replaces the rows; arg2 4
				// leaves the old rows, though the dialog is still closed.
				if (msg.arg2 != 4 && msg.obj != null) {
					lists.clear();
					ArrayList<Courier> list = (ArrayList<Courier>) msg.obj;
					// An empty result still clears the rows, and an alert is added.
					if (list.size() == 0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								NearListActivity.this);
						dialog.setTitle("亲，没有附近的快递员！");
						dialog.create().show();
					}
					lists.addAll(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case 102:
				// Message 102 closes the dialog and shows the same no-courier alert.
				progressDialog.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						NearListActivity.this);
				dialog.setTitle("亲，没有附近的快递员！");
				dialog.create().show();
				break;
			}
		}
	};

	/**
	 * These ids start from the intent extras, may be replaced by onNewIntent, and are read on each
	 * search tap.
	 */
	private int city_id;

	private int area_id;

	private int proid;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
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
		case R.id.search:
			showProgressDialog();
			// The ids come from the intent or a later pick. While they are all 0,
			// the search goes by coordinates using the edited building text.
			if (proid == 0 && city_id == 0 && area_id == 0) {
				QueryNearbyCourier.queryNearbyCourier(Longitude, Latitude, CityCode,
						getIntent().getStringExtra("distName"), building
								.getText().toString(), null, 0, handler);
			}else{
				QueryNearbyCourier.queryNearbyCourier(proid, city_id, area_id, building
						.getText().toString(), null, handler);
			}
			break;
		case R.id.bn_near_list_back:
			finish();
			break;
		case R.id.near_list_et1:
			Intent intent1 = new Intent(NearListActivity.this,
					ProSelectActivity.class);
			// The pick returns through onNewIntent.
			intent1.putExtra("where", 8);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
}
