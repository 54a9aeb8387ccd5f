/*
 * Shows the express options for a route chosen on an earlier screen and lets the user re-sort
 * them. The origin and destination cities, sender address, time and weight come from the launching
 * Intent. init wires the views and the adapter, then initData shows a loading dialog and starts a
 * query that reports back through handler. handler copies the results into the shared lists field
 * that the adapter was built on, or shows a toast on error. Each of the four tabs repeats the
 * query with its own sort string, and tapping a row opens PlaceMessActivity for that entry.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.adapter.MyChoiceAdapter;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.ExpressBranchAndCourier;
import com.cydafen.greenant.entity.ExpressSynthesizeInfo;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.QueryExpressSynthesizeInfo;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceActivity extends Activity implements View.OnClickListener{
	
	//返回按钮
	private Button back;
	//可选点list
	private ListView lv;
	/**
	 * Built over the same lists object that handler refills, so the list must be changed in place
	 * and then notified.
	 */
	private MyChoiceAdapter adapter;
	private TextView buliding;
	private TextView time;
	private TextView count;
	
	private TextView title;
	
	private TextView tv1,tv2,tv3,tv4;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Request parameters, filled by initData only when both cities are present, and reused
	 * unchanged by every tab query.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	private ExpressBranchAndCourier ebc;
	
	/**
	 * Read from the "loc_id" and "des_id" extras. If either one is null, every query falls back to
	 * fixed ids of 1 and a null parameter map.
	 */
	private Province.City city;
	private Province.City cityDes;
	
	private List<ExpressSynthesizeInfo> lists = new ArrayList<ExpressSynthesizeInfo>();
	
	//网络访问
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 101:
						//综合查询成功
						if (msg.arg2 == 4) {
							if (msg.obj!=null) {
								ebc = (ExpressBranchAndCourier)msg.obj;
								String b = ebc.getBranchTotalCount()+"";
								count.setText("已搜索到" + b + "个快递");
							} 
						}else {
							if (msg.obj!=null) {
								progressDialog.dismiss();
								// Clearing and refilling keeps the adapter's list object. For
								// example, 3 new results replace 5 old ones, and the count then
								// reads 3.
								lists.clear();
								ArrayList<ExpressSynthesizeInfo> list = (ArrayList<ExpressSynthesizeInfo>) msg.obj;
								lists.addAll(list);
								int courie = 0;
								for (int i = 0; i < lists.size(); i++) {
									if (lists.get(i).getCouriers()==null) {
										courie = 0;
									}else {
										courie += lists.get(i).getCouriers().size();
									}
								}
								// The shown number is the count of returned entries, not the
								// courier total summed in the loop above.
								count.setText("已搜索到"+list.size()+"个快递");
								adapter.notifyDataSetChanged();
								// Jumps back to the first row, so a re-sorted list is seen from
								// its top.
								lv.setSelection(0);
							}
						}
						break;
					case 102:
						// A 102 reply dismisses the dialog and shows the server's message, or a
						// default toast when it carries none.
						if (msg.obj !=null) {
							ErrorPack error = (ErrorPack) msg.obj;
							String mess = error.getMessgage();
							progressDialog.dismiss();
							Toast.makeText(ChoiceActivity.this, mess, Toast.LENGTH_LONG).show();
						}else {
							progressDialog.dismiss();
							Toast.makeText(ChoiceActivity.this, "亲，找不到附近的网点/快递员！", Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				};
			};
	
			public void showProgressDialog() {
				progressDialog.show();
				// Set after show(), so the custom loading layout replaces the layout the dialog
				// builds when it is first shown.
				progressDialog.setContentView(R.layout.loading_layout);
				progressDialog.setCanceledOnTouchOutside(false);
			}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice);
		// init must run first, because initData reads city and cityDes and uses progressDialog,
		// which init sets.
		init();
		initData();
		// An empty address is skipped, but the time line is shown whenever its extra is present.
		if (getIntent().getStringExtra("SenderAddr")!=null) {
			if (!getIntent().getStringExtra("SenderAddr").equals("")) {
				buliding.setText("楼宇："+getIntent().getStringExtra("SenderAddr"));
			}
		}
		if (getIntent().getStringExtra("time")!=null) {
			time.setText("时间："+getIntent().getStringExtra("time"));
		}
	}

	private void init() {
		back = (Button) findViewById(R.id.bn_choice_back);
		lv = (ListView) findViewById(R.id.lv_choice);
		buliding = (TextView) findViewById(R.id.tv_1);
		time = (TextView) findViewById(R.id.tv_2);
		count = (TextView) findViewById(R.id.tv_3);
		title = (TextView) findViewById(R.id.tv_choice_title);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		
		city = (Province.City)getIntent().getSerializableExtra("loc_id");
		cityDes = (Province.City)getIntent().getSerializableExtra("des_id");
		// Missing "loc" or "des" extras turn into the text "null" in the title. The resulting
		// string is also handed to the adapter.
		title.setText(getIntent().getStringExtra("loc")+"→"+getIntent().getStringExtra("des"));
		String titlestr = (String)title.getText();
		// Created here, before initData, because showProgressDialog needs it.
		progressDialog = new ProgressDialog(this);
		adapter = new MyChoiceAdapter(this, lists, titlestr, city, cityDes);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Intent intent = new Intent(ChoiceActivity.this, PlaceMessActivity.class);
					// The row position indexes lists directly, since the adapter was built over
					// that list.
					intent.putExtra("branch_id",lists.get(position).getBranchID());
					intent.putExtra("ecid",lists.get(position).getECID());
					intent.putExtra("name",lists.get(position).getECName());
					startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
	}

	private void initData() {
		// The first load passes 0 and a null sort string. Only the tab clicks supply a sort
		// string.
		if (city!=null && cityDes!=null) {
			map.put("SenderAddr", getIntent().getStringExtra("SenderAddr"));
			map.put("TimeSlot", getIntent().getStringExtra("TimeSlot"));
			map.put("GoodsWeight", getIntent().getStringExtra("GoodsWeight"));
			showProgressDialog();
			QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(city.proId, city.getCityId(),city.distId,
					cityDes.proId, cityDes.getCityId(),cityDes.distId, 0, null, map, handler);
		}else {
			showProgressDialog();
			QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(1,1,1,
					1, 1,1, 0, null, null, handler);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab colours itself green, resets the other three, and reruns the same query with
		// its own sort string. No loading dialog is shown for these queries, but a 102 reply still
		// dismisses it.
		switch (v.getId()) {
		case R.id.tv1:
			tv1.setTextColor(getResources().getColor(R.color.green_1));
			tv2.setTextColor(getResources().getColor(R.color.write));
			tv3.setTextColor(getResources().getColor(R.color.write));
			tv4.setTextColor(getResources().getColor(R.color.write));
			if (city!=null && cityDes!=null) {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(city.proId, city.getCityId(),city.distId,
						cityDes.proId, cityDes.getCityId(),cityDes.distId, 0, "price|1", map, handler);
			}else {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(1,1,1,
						1, 1,1, 0, "price|1", null, handler);
			}
			break;
		case R.id.tv2:
			tv2.setTextColor(getResources().getColor(R.color.green_1));
			tv1.setTextColor(getResources().getColor(R.color.write));
			tv3.setTextColor(getResources().getColor(R.color.write));
			tv4.setTextColor(getResources().getColor(R.color.write));
			if (city!=null && cityDes!=null) {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(city.proId, city.getCityId(),city.distId,
						cityDes.proId, cityDes.getCityId(),cityDes.distId, 0, "atc|2", map, handler);
			}else {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(1,1,1,
						1, 1,1, 0, "atc|2", null, handler);
			}
			break;
		case R.id.tv3:
			tv3.setTextColor(getResources().getColor(R.color.green_1));
			tv2.setTextColor(getResources().getColor(R.color.write));
			tv1.setTextColor(getResources().getColor(R.color.write));
			tv4.setTextColor(getResources().getColor(R.color.write));
			if (city!=null && cityDes!=null) {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(city.proId, city.getCityId(),city.distId,
						cityDes.proId, cityDes.getCityId(),cityDes.distId, 0, "ct|1", map, handler);
			}else {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(1,1,1,
						1, 1,1, 0, "ct|1", null, handler);
			}
			break;
		case R.id.tv4:
			tv4.setTextColor(getResources().getColor(R.color.green_1));
			tv2.setTextColor(getResources().getColor(R.color.write));
			tv3.setTextColor(getResources().getColor(R.color.write));
			tv1.setTextColor(getResources().getColor(R.color.write));
			if (city!=null && cityDes!=null) {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(city.proId, city.getCityId(),city.distId,
						cityDes.proId, cityDes.getCityId(),cityDes.distId, 0, "rec|1", map, handler);
			}else {
				QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(1,1,1,
						1, 1,1, 0, "rec|1", null, handler);
			}
			break;
		case R.id.bn_choice_back:
			// Closes this screen and returns to the activity that launched it.
			this.finish();
			break;
		default:
			break;
		}
	}

	
}
