/*
 * Shows one province's cities sorted by pinyin initial, with a header holding the user's common
 * cities and the located city; tapping any of them opens AreaSelectActivity and finishes this
 * screen. onCreate reads the caller's extras and registers a location broadcast receiver. It then
 * wires the views and index bar and calls initData, which starts two list requests and the
 * location service. Every reply lands in the shared handler: what 101 is success and 102 is
 * failure, with arg2 telling which request answered. The location broadcast arrives as what 17,
 * which fires a third request whose reply also comes back as 101/102.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.adapter.CityAdapter;
import com.cydafen.greenant.entity.CharacterParser;
import com.cydafen.greenant.entity.City;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.BaiduCityConvert;
import com.cydafen.greenant.http.GetCityList;
import com.cydafen.greenant.service.LocationService;
import com.cydafen.greenant.utils.MyShareListView;
import com.cydafen.greenant.utils.PinyinComparator;
import com.cydafen.greenant.view.AssortView;
import com.baidu.location.BDLocation;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectActivity extends Activity implements View.OnClickListener {

	private ListView listview;
	private ProgressDialog progressDialog;
	private CityAdapter cityadapter;
	private Button back;
	private EditText et_name;
	private AssortView assort;
	private TextView place;
	private MyShareListView common_use;
	/**
	 * Backs CityAdapter; the handler clears and refills this same list object so the adapter's
	 * reference stays valid.
	 */
	private List<City> cityList = new ArrayList<City>();
	/**
	 * Shared by reference with HeadAdapter; the handler only appends to it, so each common-city
	 * reply adds to what is already shown.
	 */
	private List<City> useList = new ArrayList<City>();
	private PinyinComparator pin;
	private View v;
	private HeadAdapter headadapter;
	/**
	 * Province id from the "id" extra, default 0; used for the city request and forwarded on every
	 * selection.
	 */
	private int proid;
	private String proName;
	/**
	 * Forwarded unchanged; in the main list, where 4, 1 and 5 send the same extras and any other
	 * value also adds ecid.
	 */
	private int where;
	private String company;
	private String mess;
	private int ecid;
	/**
	 * Runs on the main thread and only posts what 17, so reading the located position happens
	 * inside the handler.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(17);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_select);
		IntentFilter tmpFilter = new IntentFilter();
		tmpFilter.addAction("com.baidu.cnlaunch.Loaction");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, tmpFilter);
		Intent intent1 = getIntent();
		where = intent1.getIntExtra("where", 0);
		company = intent1.getStringExtra("company");
		ecid = intent1.getIntExtra("ecid", -1);
		proid = intent1.getIntExtra("id", 0);
		proName = intent1.getStringExtra("name");
		mess = intent1.getStringExtra("mess");
		progressDialog = new ProgressDialog(this);
		pin = new PinyinComparator();
		init();
		// Runs after init because init is what assigns et_name.
		et_name.setText(proName);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.lv_city_select_mid1);
		v = LayoutInflater.from(this).inflate(R.layout.city_head, null);
		// Added as not selectable, so it occupies list position 0 and shifts every city row down
		// by the header count.
		listview.addHeaderView(v, null, false);
		back = (Button) findViewById(R.id.bn_city_select_back);
		back.setOnClickListener(this);
		assort = (AssortView) findViewById(R.id.llv_city_select);
		et_name = (EditText) findViewById(R.id.et_city_select_mid1);
		place = (TextView) v.findViewById(R.id.place);
		common_use = (MyShareListView) v.findViewById(R.id.common_use);
		headadapter = new HeadAdapter(useList, this);
		common_use.setAdapter(headadapter);
		common_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CitySelectActivity.this, AreaSelectActivity.class);
				intent.putExtra("proid", useList.get(position).proid);
				intent.putExtra("id", useList.get(position).id);
				intent.putExtra("name", useList.get(position).name);
				intent.putExtra("proname", useList.get(position).proname);
				intent.putExtra("company", company);
				intent.putExtra("ecid", ecid);
				intent.putExtra("where", where);
				intent.putExtra("mess", getIntent().getStringExtra("mess"));
				startActivity(intent);
				// Finishing means Back from the area screen does not return here.
				finish();
			}
		});
		cityadapter = new CityAdapter(this, cityList);
		listview.setAdapter(cityadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts a list position to a cityList index; with one header, tapping the first
				// city row gives 1 - 1 = 0.
				position -= listview.getHeaderViewsCount();
				Intent intent = new Intent(CitySelectActivity.this, AreaSelectActivity.class);
				if (where == 4) {
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					intent.putExtra("where", where);
					intent.putExtra("company", company);
					intent.putExtra("id", cityList.get(position).id);
					intent.putExtra("name", cityList.get(position).name);
					intent.putExtra("mess", getIntent().getStringExtra("mess"));
					startActivity(intent);

				} else if (where == 1 || where == 5) {
					intent.putExtra("id", cityList.get(position).id);
					intent.putExtra("name", cityList.get(position).name);
					intent.putExtra("where", where);
					intent.putExtra("mess", getIntent().getStringExtra("mess"));
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					intent.putExtra("company", company);
					startActivity(intent);

				} else {
					intent.putExtra("id", cityList.get(position).id);
					intent.putExtra("name", cityList.get(position).name);
					intent.putExtra("where", where);
					intent.putExtra("mess", getIntent().getStringExtra("mess"));
					intent.putExtra("proid", proid);
					intent.putExtra("proname", proName);
					intent.putExtra("ecid", ecid);
					intent.putExtra("company", company);
					startActivity(intent);

				}
				finish();
			}
		});

	}

	private void initView() {
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			// Created lazily on the first touch, reused while the finger moves over the index, and
			// cleared on release.
			PopupWindow popupWindow;
			View layoutView = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.alert_dialog_menu_layout,
					null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortListener(String s) {
				if (cityadapter != null) {
					// Uses the letter's first char as the section; -1 means no city has that
					// initial, and the list then stays put.
					int position = cityadapter.getPositionForSection(s.charAt(0));

					if (position != -1) {
						// Adds the header count back, because adapter positions exclude the
						// header.
						listview.setSelection(position + listview.getHeaderViewsCount());
					}
				}

				if (popupWindow != null) {
					text.setText(s);
				} else {
					// 120 by 120 pixels and not focusable, centred over the whole window.
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					// 显示
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					text.setText(s);
				}
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Reset even if already null, so the next touch builds and shows a fresh popup.
				popupWindow = null;

			}
		});
	}

	public void showProgressDialog() {
		// The loading layout is applied after show and replaces the dialog's default content.
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 获得城市List
	 */
	private void initData() {
		showProgressDialog();
		// Page 1 with size 1000 fetches the province's cities in one reply; only this request's
		// reply dismisses the dialog on success.
		GetCityList.getCityList(proid, null, null, 1, 1000, handler);
		// Replies to the same handler, which tells it apart by arg2 14.
		GetCityList.getComCityList(1, 1000, handler);
		// Its fix is announced by the broadcast that mReceiver turns into what 17.
		startService(new Intent(this, LocationService.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_city_select_back:
			// Returns to province selection explicitly, passing the carried extras back, instead
			// of relying on the back stack.
			Intent intent = new Intent(CitySelectActivity.this, ProSelectActivity.class);
			intent.putExtra("company", company);
			intent.putExtra("ecid", ecid);
			intent.putExtra("where", where);
			intent.putExtra("mess", mess);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Sets each city's sortLetters from the first pinyin letter and sorts with PinyinComparator;
	 * e.g. a name whose pinyin is "beijing" gets "B", and a non-letter start gets "#". A city with
	 * a null name is kept with sortLetters untouched, while one whose pinyin is null or empty is
	 * dropped. The entities passed in are changed in place.
	 */
	private List<City> filledData(List<City> list) {
		List<City> mSortList = new ArrayList<City>();

		for (int i = 0; i < list.size(); i++) {
			City tmpEntity = list.get(i);
			if (list.get(i).name != null) {
				String pinyin = CharacterParser.getInstance().getSelling(list.get(i).name);
				if (pinyin == null || "".equals(pinyin)) {
					continue;
				}
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					tmpEntity.sortLetters = sortString.toUpperCase();
				} else {
					tmpEntity.sortLetters = "#";
				}
			}

			mSortList.add(tmpEntity);
		}
		Collections.sort(mSortList, pin);
		return mSortList;

	}

	/**
	 * Shared target for the located-city tap; each located-city reply overwrites its fields.
	 */
	private City city = new City();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String messgage;
			switch (msg.what) {

			case 17:
				// Reads the position held by LocationService, then stops the service so only one
				// fix is used.
				BDLocation location = LocationService.location;
				LocationService.stop();
				// Without a non-empty city code there is nothing to convert, and the located-city
				// line stays unset.
				if (location != null && location.getCityCode() != null && !location.getCityCode().equals("")) {
					BaiduCityConvert.getConvertCity(location.getCityCode(), location.getDistrict(), handler);
				}
				break;
			case 101:
				// 14: common cities, 18: located city, otherwise: province city list
				if (msg.arg2 != 14 && msg.arg2 != 18) {
					progressDialog.dismiss();
					if (msg.obj != null) {

						// Cleared only when data arrived, so a reply with null obj leaves the
						// previous list in place.
						cityList.clear();
						@SuppressWarnings("unchecked")
						ArrayList<Province.City> lists = (ArrayList<Province.City>) msg.obj;
						ArrayList<City> list = new ArrayList<City>();
						for (int i = 0; i < lists.size(); i++) {
							City c = new City();
							c.name = lists.get(i).getCityName();
							c.id = lists.get(i).getCityId();
							c.proid = lists.get(i).getProId();
							list.add(c);
						}
						// filledData is applied so the index bar's sections match the adapter
						// order.
						cityList.addAll(filledData(list));
						cityadapter.notifyDataSetChanged();

					}
				} else if (msg.arg2 == 14) {
					if (msg.obj != null) {
						@SuppressWarnings("unchecked")
						ArrayList<Province.City> lists = (ArrayList<Province.City>) msg.obj;
						ArrayList<City> list = new ArrayList<City>();
						for (int i = 0; i < lists.size(); i++) {
							City c = new City();
							c.name = lists.get(i).getCityName();
							c.id = lists.get(i).getCityId();
							c.proid = lists.get(i).getProId();
							c.proname = lists.get(i).proName;
							list.add(c);
						}
						// Appended, not replaced, so repeated replies accumulate entries.
						useList.addAll(filledData(list));
						headadapter.notifyDataSetChanged();

					}

				} else if (msg.arg2 == 18) {
					if (msg.obj != null) {
						// The shared city field is filled in, and the click listener reads it when
						// tapped, so a later located-city reply changes the target.
						final Province.City curCity = (Province.City) msg.obj;
						city.proid = curCity.getProId();
						city.name = curCity.getCityName();
						city.id = curCity.getCityId();
						place.setText(city.name);
						place.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CitySelectActivity.this, AreaSelectActivity.class);
								intent.putExtra("proid", city.proid);// 省id
								intent.putExtra("id", city.id);// 城市id
								intent.putExtra("name", city.name);
								// proname comes from the captured reply object, while the other
								// ids come from the shared city field.
								intent.putExtra("proname", curCity.proName);
								intent.putExtra("company", company);
								intent.putExtra("ecid", ecid);
								intent.putExtra("mess", mess);
								intent.putExtra("where", where);
								startActivity(intent);
								finish();
							}
						});
					}
				}
				break;
			case 102:
				if (msg.obj != null) {
					// Common-city errors leave the dialog alone because only the province list
					// controls it; any other arg2, including 18, dismisses it.
					if (msg.arg2 != 14) {
						progressDialog.dismiss();
					}
					messgage = ((ErrorPack) msg.obj).getMessgage();
					Toast.makeText(CitySelectActivity.this, messgage, Toast.LENGTH_LONG).show();
				} else {
					// With no ErrorPack, the message is chosen by which request failed; only the
					// province-list failure dismisses the dialog.
					if (msg.arg2 == 14) {
						Toast.makeText(CitySelectActivity.this, "常用城市获取失败！", Toast.LENGTH_LONG).show();
					} else if (msg.arg2 == 18) {
						Toast.makeText(CitySelectActivity.this, "地址转换失败！", Toast.LENGTH_LONG).show();
					} else {
						progressDialog.dismiss();
						Toast.makeText(CitySelectActivity.this, "获取城市失败！", Toast.LENGTH_LONG).show();
					}

				}
				break;
			}
		};
	};

	/**
	 * Shows common-city names in the header; holding useList by reference lets
	 * notifyDataSetChanged pick up appends. getItem and getItemId return placeholders, so the
	 * click listener reads useList directly.
	 */
	class HeadAdapter extends BaseAdapter {

		private List<City> list = new ArrayList<City>();
		private Context content;
		private LayoutInflater inflater;

		public HeadAdapter(List<City> list, Context content) {
			this.list = list;
			this.content = content;
			inflater = LayoutInflater.from(content);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a holder only for a new row; recycled rows reuse the stored
			// TextView.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).name);

			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
	}
}
