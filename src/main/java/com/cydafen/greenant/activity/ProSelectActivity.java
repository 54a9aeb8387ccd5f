/*
 * Lets the user pick a province from a list sorted by the first pinyin letter of each name, then
 * forwards the choice to city selection. onCreate reads the routing extras, shows a loading dialog
 * and requests the province list. The handler converts each Province into a City, sorts the
 * results through filledData and refreshes the adapter over the shared cityList. The side letter
 * bar and the search button both move the list to a matching position. Tapping a row starts
 * CitySelectActivity with the province and all routing extras, then finishes.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.cydafen.greenant.http.GetProvinceList;
import com.cydafen.greenant.utils.PinyinComparator;
import com.cydafen.greenant.view.AssortView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ProSelectActivity extends Activity implements View.OnClickListener {
	private ListView listview;
	private List<City> cityList = new ArrayList<City>();
	private AssortView assort;
	private City city = new City();
	private Button back;
	private Button bt_search;
	private PinyinComparator pin;// 用来排序
	private CityAdapter cityadapter;
	private ProgressDialog progressDialog;
	private int where;
	private String company;
	private int ecid;
	private String mess;
	/**
	 * Processes the province request reply on the main thread, where 101 means success and 102
	 * means failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 省份获取成功
				progressDialog.dismiss();
				if (msg.obj != null) {
					cityList.clear();
					List<Province> lists = (ArrayList<Province>) msg.obj;
					ArrayList<City> list = new ArrayList<City>();
					// Each Province becomes a City carrying only its name and id, so CityAdapter
					// can show it.
					for (int i = 0; i < lists.size(); i++) {
						City c = new City();
						c.name = lists.get(i).getProviceName();
						c.id = lists.get(i).getProviceId();
						list.add(c);
					}
					// The list is cleared and refilled in place because cityadapter was built
					// around this same list object.
					cityList.addAll(filledData(list));
					cityadapter.notifyDataSetChanged();
				}
				break;
			case 102:// 省份获取失败
				if (msg.obj != null) {
					// For an error pack whose arg2 is 14, the loading dialog is left showing. Any
					// other arg2, or a reply with no error pack, dismisses it.
					if (msg.arg2 != 14) {
						progressDialog.dismiss();
					}
					Toast.makeText(ProSelectActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_LONG).show();
				} else {
					progressDialog.dismiss();
					Toast.makeText(ProSelectActivity.this, "获取省份失败！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once the content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.province_select);

		Intent ite = getIntent();
		where = ite.getIntExtra("where", 0);
		ecid = ite.getIntExtra("ecid", 0);
		company = ite.getStringExtra("company");
		mess = ite.getStringExtra("mess");
		progressDialog = new ProgressDialog(this);
		pin = new PinyinComparator();
		init();
		initView();
		// The request starts before the adapter is created. A reply sent through this handler is
		// processed on the main thread after onCreate returns, and by then cityadapter is set.
		initData();
		cityadapter = new CityAdapter(this, cityList);
		listview.setAdapter(cityadapter);
		cityadapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		listview = (ListView) this.findViewById(R.id.lv_city_select_mid1);
		back = (Button) this.findViewById(R.id.bn_city_select_back);
		bt_search = (Button) findViewById(R.id.search);
		et_search = (EditText) findViewById(R.id.et_city_select_mid1);
		back.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		assort = (AssortView) this.findViewById(R.id.llv_city_select);
	}

	private void initView() {
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

			// One popup serves each touch: it is created on the first letter, reused to show later
			// letters while the finger moves, and dropped on release.
			PopupWindow popupWindow;
			View layoutView = LayoutInflater.from(ProSelectActivity.this)
					.inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				popupWindow = null;
			}

			@Override
			public void onTouchAssortListener(String str) {
				if (cityadapter != null) {
					// Jumps to the first row of the touched letter's section; a result of -1 means
					// there is no such section, and the list stays where it is.
					int index = cityadapter.getPositionForSection(str.charAt(0));
					if (index != -1) {
						listview.setSelection(index);
					}
				}
				if (popupWindow != null) {
					text.setText(str);
				} else {
					// The popup is 120 by 120 pixels, not focusable, and centered over the whole
					// window.
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					popupWindow.showAtLocation(
							ProSelectActivity.this.getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
					text.setText(str);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent ite = new Intent(ProSelectActivity.this,
						CitySelectActivity.class);
				// Carries the chosen province plus every routing extra received, so the next
				// screen sees the same where, ecid, company and mess. This screen then finishes,
				// so back does not return here.
				ite.putExtra("id", cityList.get(arg2).id);
				ite.putExtra("name", cityList.get(arg2).name);
				ite.putExtra("where", where);
				ite.putExtra("ecid", ecid);
				ite.putExtra("company", company);
				ite.putExtra("mess", mess);
				startActivity(ite);
				finish();
			}
		});
	}

	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		// Touching outside does not close the loading dialog; only the handler dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void initData() {
		showProgressDialog();
		GetProvinceList.getProvinceList(0, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// Tries a match for the typed text first. If none is found and the text is not empty,
			// it falls back to the section of the text's first pinyin letter, so text whose pinyin
			// starts with "g" jumps to the G section.
			int pos = cityadapter.getPositionForSearch(et_search.getText()
					.toString());// 搜索
			System.out.println(pos);
			if (pos == -1 && et_search.getText().length() > 0) {
				String sortString = CharacterParser.getInstance()
						.getSelling(et_search.getText().toString())
						.substring(0, 1).toUpperCase();
				pos = cityadapter
						.getPositionForSection(sortString.charAt(0));
			}
			listview.setSelection(pos);
			break;
		case R.id.bn_city_select_back:

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return 按首字母排序后的列表
	 */
	private List<City> filledData(List<City> list) {
		List<City> mSortList = new ArrayList<City>();

		for (int i = 0; i < list.size(); i++) {
			City tmpEntity = list.get(i);
			// A city with a null name is still added to the result, but it gets no sort letter.
			if(list.get(i).name != null)
			{
				// 汉字转换成拼音
				String pinyin = CharacterParser.getInstance().getSelling(
						list.get(i).name);
				// A name whose pinyin is null or empty is dropped from the result entirely rather
				// than added.
				if(pinyin == null || "".equals(pinyin))
					continue;
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					tmpEntity.sortLetters = sortString.toUpperCase();
				} else {
					tmpEntity.sortLetters = "#";
				}
			}
			mSortList.add(tmpEntity);
		}
		// Sorts with the PinyinComparator created in onCreate, which defines the order.
		Collections.sort(mSortList, pin);
		return mSortList;
	}

	/**
	 * A plain list adapter that shows only each city's name from the given list; getItem returns
	 * null and getItemId returns 0 for every row.
	 */
	class HeadAdapter extends BaseAdapter {

		private List<City> list = new ArrayList<City>();
		private LayoutInflater inflater;
		private Context content;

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
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered. Its TextView is kept in the
			// tag so that recycled rows skip findViewById.
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.common_item, null);
				holder.name = (TextView) v.findViewById(R.id.name);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.name.setText(list.get(position).name);
			return v;
		}

	}

	/**
	 * Caches a row's name view for HeadAdapter.
	 */
	class ViewHolder {
		TextView name;
	}

}
