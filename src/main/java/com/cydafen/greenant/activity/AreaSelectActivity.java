/*
 * Shows the districts of one city as a list sorted by pinyin initial, with a side letter bar for
 * jumping through it, and sends the tapped district to a screen chosen by the "where" extra.
 * onCreate reads the extras, binds views and listeners, and asks GetDistrictList for the
 * districts, which come back as messages to handler. It then attaches an adapter over arealist.
 * The handler later refills arealist in place and notifies that adapter. The back button reopens
 * the city list for the province and carries the flow extras along.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.adapter.AreaAdapter;
import com.cydafen.greenant.entity.CharacterParser;
import com.cydafen.greenant.entity.City;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.GetDistrictList;
import com.cydafen.greenant.utils.PinyinComparator;
import com.cydafen.greenant.view.AssortView;
import com.cydafen.greenant.view.AssortView.OnTouchAssortListener;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AreaSelectActivity extends Activity implements OnClickListener{
	private Button back;
	private ListView listview;// 例表对象
	private List<City> arealist = new ArrayList<City>();// 区域列表
	private AssortView assort;// 右边字母view
	private EditText et;// 搜索
	private AreaAdapter adapter;// 适配器对象
	private PinyinComparator pin;// 比较器
	/**
	 * Read from the "id" extra with default 0; initData reads the same extra again but with
	 * default -1.
	 */
	private int city_id;// 城市id
	private String city_name;// 城市名字
	private String company;// 公司
	private int ecid;// 公司id
	/**
	 * Picks the screen a tapped district opens. 1 and 5 open SendActivity, 2 PlaceSearchActivity,
	 * 3 AddSenderActivity, 4 CourierRegistActivity, 6 UpdateSenderActivity, 7 NearActivity and 8
	 * NearListActivity. Any other value makes a tap do nothing.
	 */
	private int where;
	/**
	 * Province id and name; they are passed on to some targets and are sent back as "id" and
	 * "name" when returning to the city list.
	 */
	private int proid;
	private String proName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area_select);
		Intent intent = getIntent();
		city_id = intent.getIntExtra("id", 0);
		city_name = intent.getStringExtra("name");
		company = intent.getStringExtra("company");
		// -1 is the default when no company id was passed.
		ecid = intent.getIntExtra("ecid", -1);
		where = intent.getIntExtra("where", 0);
		proid = intent.getIntExtra("proid", 0);
		proName = intent.getStringExtra("proname");
		pin = new PinyinComparator();
		// init must run first, because initView attaches listeners to the assort and listview
		// fields it fills.
		init();
		initView();
		initData();
		adapter = new AreaAdapter(this, arealist);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void init() {
		back = (Button) findViewById(R.id.bn_area_select_back);
		listview = (ListView) findViewById(R.id.lv_area_select);
		assort = (AssortView) findViewById(R.id.llv_city_select);
		et = (EditText) findViewById(R.id.et_area_select_mid1);
		// Prefills the search box with the city name from the same "name" extra.
		et.setText(getIntent().getStringExtra("name"));
		back.setOnClickListener(this);
	}

	private void initView() {
		assort.setOnTouchAssortListener(new OnTouchAssortListener() {
			// Inflated once when the listener is created; every popup this listener shows reuses
			// this view and text.
			View layoutView = LayoutInflater.from(AreaSelectActivity.this).inflate(
					R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow;

			@Override
			public void onTouchAssortListener(String str) {
				if (adapter != null) {
					// Looks up the first list position for the touched letter's first character; a
					// result of -1 leaves the list where it is.
					int position = adapter.getPositionForSection(str.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
				// The first touch creates a 120×120 popup centred on the window; later moves only
				// change its letter until the finger lifts.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					// 在根目录下显示
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
							0, 0);
					text.setText(str);
				}
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Cleared so the next touch builds and shows a fresh popup.
				popupWindow = null;
			}

		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2, the tapped row position, is used directly as an index into arealist in
				// every branch.
				if (where == 1) {

					Intent intent = new Intent(AreaSelectActivity.this,
							SendActivity.class);
					// The name passed on is the city name followed by the district name, e.g. city
					// "X" and district "Y" give "XY".
					intent.putExtra("cname1", getIntent().getStringExtra(
							"name")
							+ arealist.get(arg2).name);
					intent.putExtra("mess2", getIntent().getStringExtra(
							"mess"));
					intent.putExtra("address", city_name + arealist.get(arg2).name);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					intent.putExtra("where", 1);
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					startActivity(intent);
					// Only the where 1 and 2 branches finish this screen; the other branches leave
					// it on the back stack.
					finish();
				} else if (where == 2) {
					Intent intent = new Intent(AreaSelectActivity.this,
							PlaceSearchActivity.class);
					intent.putExtra("address", city_name + arealist.get(arg2).name);
					intent.putExtra("proid", proid);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					// This is the only branch that forwards the company name and ecid.
					intent.putExtra("company", company);
					intent.putExtra("ecid", ecid);
					startActivity(intent);
					finish();
				} else if (where == 3) {
					Intent intent = new Intent(AreaSelectActivity.this,
							AddSenderActivity.class);
					intent.putExtra("cname", getIntent().getStringExtra(
							"name"));
					intent.putExtra("aname", arealist.get(arg2).name);
					intent.putExtra("proid", proid);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					startActivity(intent);
				}else if (where == 6) {
					Intent intent = new Intent(AreaSelectActivity.this,
							UpdateSenderActivity.class);
					intent.putExtra("cname", getIntent().getStringExtra(
							"name"));
					intent.putExtra("aname", arealist.get(arg2).name);
					intent.putExtra("proid", proid);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					startActivity(intent);
				} else if (where == 4) {
					Intent intent = new Intent(AreaSelectActivity.this,
							CourierRegistActivity.class);
					intent.putExtra("cname", getIntent().getStringExtra(
							"name"));
					intent.putExtra("aname", arealist.get(arg2).name);
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					startActivity(intent);
				} else if (where == 5) {
					Intent intent = new Intent(AreaSelectActivity.this,
							SendActivity.class);
					intent.putExtra("cname2", getIntent().getStringExtra(
							"name")
							+ arealist.get(arg2).name);
					intent.putExtra("mess1", getIntent().getStringExtra(
							"mess"));
					intent.putExtra("where", 5);
					intent.putExtra("address", city_name + arealist.get(arg2).name);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					startActivity(intent);
				} else if (where == 7) {
					Intent intent = new Intent(AreaSelectActivity.this,
							NearActivity.class);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					intent.putExtra("proid", proid);
					intent.putExtra("name", getIntent().getStringExtra(
							"name")
							+ arealist.get(arg2).name);
					startActivity(intent);
				} else if (where == 8) {
					Intent intent = new Intent(AreaSelectActivity.this,
							NearListActivity.class);
					intent.putExtra("city_id", city_id);
					intent.putExtra("area_id", arealist.get(arg2).id);
					intent.putExtra("proid", proid);
					intent.putExtra("name", getIntent().getStringExtra(
							"name")
							+ arealist.get(arg2).name);
					startActivity(intent);
				}
			}

		});
	}
	/**
	 * Uses the "id" extra as the city id, defaulting to -1 here, and passes handler to receive the
	 * result.
	 */
	private void initData() {
		GetDistrictList.getDistrictListByCityID(getIntent().getIntExtra(
				"id", -1), handler);
	}
	/**
	 * Created on the main thread, so its messages are handled on the main thread. A what of 101
	 * carries the district list and 102 carries an error.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if (msg.obj != null) {
					// Cleared first so that a repeated result replaces the list instead of
					// appending to it.
					arealist.clear();
					ArrayList<Province.City.District> lists = (ArrayList<Province.City.District>) msg.obj;
					ArrayList<City> list = new ArrayList<City>();
					// Each district is copied into a City holding only its name and id, so that
					// filledData and the adapter work on one type.
					for (int i = 0; i < lists.size(); i++) {
						City c = new City();
						c.name = lists.get(i).getDistrictName();
						c.id = lists.get(i).getDistrictID();
						list.add(c);
					}
					// filledData sets sortLetters and sorts the list before the adapter is told to
					// redraw.
					arealist.addAll(filledData(list));
					adapter.notifyDataSetChanged();
				}
				break;
			case 102:
				if (msg.obj != null) {
					ErrorPack epk = (ErrorPack) msg.obj;
					// Shows the server's error text when an ErrorPack is attached.
					Toast.makeText(AreaSelectActivity.this, epk.getMessgage(), Toast.LENGTH_LONG).show();
				} else {
					// With no ErrorPack attached, a fixed "no data" message is shown.
					Toast.makeText(AreaSelectActivity.this, "没有数据！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
			}
		}

	};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bn_area_select_back:
			// Goes back to the city list for the province: proid and proName are sent as "id" and
			// "name", and where, company, ecid and mess go along so the flow can continue.
			Intent intent = new Intent(this,CitySelectActivity.class);
			intent.putExtra("where", where);
			intent.putExtra("company", company);
			intent.putExtra("ecid", ecid);
			intent.putExtra("mess", getIntent().getStringExtra("mess"));
			intent.putExtra("id", proid);
			intent.putExtra("name", proName);
			startActivity(intent);
			// Finishing this screen keeps it from stacking under the reopened city list.
			finish();
			break;
		default:
			;
		}
	}
	/**
	 * 拼音分类，将数据list按照A-Z重新分类
	 * 
	 * @param list
	 * @return
	 */
	private List<City> filledData(List<City> list) {
		// Builds a new list in which each entry's sortLetters is the upper-cased first pinyin
		// letter, or "#" when that letter is not A–Z. For example, pinyin "beijing" gives "B" and
		// pinyin "1a" gives "#". The new list is then sorted with the pinyin comparator.
		List<City> mSortList = new ArrayList<City>();

		for (int i = 0; i < list.size(); i++) {
			City tmpEntity = list.get(i);
			// An entry with a null name is kept, but its sortLetters is left as it was.
			if (list.get(i).name != null) {
				// 汉字转换成拼音
				String pinyin = CharacterParser.getInstance().getSelling(
						list.get(i).name);
				// A name whose pinyin is null or empty is dropped from the result by the continue
				// below.
				if (pinyin != null && !"".equals(pinyin)) {
					String sortString = pinyin.substring(0, 1).toUpperCase();

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						tmpEntity.sortLetters = sortString.toUpperCase();
					} else {
						tmpEntity.sortLetters = "#";
					}
				} else
					continue;

			}
			mSortList.add(tmpEntity);
		}
		// Sorts with PinyinComparator, the same comparator order the adapter's section lookup
		// relies on.
		Collections.sort(mSortList, pin);
		return mSortList;
	}
}
