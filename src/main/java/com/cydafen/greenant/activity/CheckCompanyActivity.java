/*
 * Shows a picker of express companies and returns the chosen company's name and com_id to the
 * caller with RESULT_OK. A header list of common companies comes from CommonCompanyDao and is
 * fetched from the server only when that table is empty. The full list is read from CompanyDao on
 * a background thread, downloaded from the server when empty, and sorted by pinyin initial for the
 * letter index. Meanwhile the stored time of the last download is sent to IsUpdate, and a reply of
 * 0 triggers a fresh download that replaces the stored list and time.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.adapter.CheckCompanyAdapter;
import com.cydafen.greenant.entity.CharacterParser;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.http.GetExpressCompanyList;
import com.cydafen.greenant.http.IsUpdate;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.utils.CompanyPinyinComparator;
import com.cydafen.greenant.utils.MyShareListView;
import com.cydafen.greenant.view.AssortView;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CheckCompanyActivity extends Activity implements View.OnClickListener {
	private Button back;
	private CheckCompanyAdapter companyadapter;
	private CompanyPinyinComparator pin;
	private AssortView assort;
	private RefreshListView listview;
	/**
	 * Backing list of companyadapter; it is cleared and refilled in place rather than reassigned,
	 * so the adapter keeps seeing it.
	 */
	private List<ExpressCompany> companyList = new ArrayList<ExpressCompany>();
	private Button star;
	private ProgressDialog progressDialog;
	private CommonCompanyDao commonCompanyDao;
	private MyShareListView common_use;
	private List<ExpressCompany> serverCompanies = new ArrayList<ExpressCompany>();
	/**
	 * Shared with useAdapter by reference, so the later addAll in companyListHandler shows up
	 * after notifyDataSetChanged only while this field is not reassigned after the adapter is
	 * built.
	 */
	private List<ExpressCompany> useList = new ArrayList<ExpressCompany>();
	private UseAdapter useAdapter;
	private View headerView;
	private SharedPreferences prefs;
	private String time;
	private int update;
	/**
	 * Written by the loader thread and read in companyListHandler on message 1001, which is sent
	 * only after the assignment.
	 */
	List<ExpressCompany> l_company;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_company);
		prefs = getSharedPreferences("update", Context.MODE_PRIVATE);
		pin = new CompanyPinyinComparator();
		commonCompanyDao = CommonCompanyDao.getInstance();
		progressDialog = new ProgressDialog(this);
		// Shown before loading starts; dismissed by init when common companies are already stored,
		// or by the handlers once replies arrive.
		showProgressDialog();

		init();
		initView();
		initData();

		// CompanyDao is read off the main thread; message 1001 hands the result back to
		// companyListHandler on the main thread.
		new Thread() {
			public void run() {
				l_company = CompanyDao.getInstance().getData();
				companyListHandler.sendEmptyMessage(1001);
			};
		}.start();

		// An empty string is sent when no download time has been stored yet.
		time = prefs.getString("time", "");
		IsUpdate.isUpdate(time, updateHandler);

	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		star = (Button) findViewById(R.id.star);
		assort = (AssortView) findViewById(R.id.assort);
		listview = (RefreshListView) findViewById(R.id.listview);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.company_head, null);
		listview.addHeaderView(headerView);
		common_use = (MyShareListView) headerView.findViewById(R.id.common_use);
		
		useList = commonCompanyDao.getData();
		// Only an empty common table triggers a server fetch, whose 0x65 reply is appended to
		// useList in companyListHandler.
		if (useList.size() == 0) {
			GetExpressCompanyList.getExpressCompanyList(1, 1, companyListHandler);
		}else{
			progressDialog.dismiss();
		}
		useAdapter = new UseAdapter(useList, this);
		common_use.setAdapter(useAdapter);

		back.setOnClickListener(this);
		star.setOnClickListener(this);
		
		common_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Returns the tapped common company's name and ECID under name and com_id, the
				// keys CheckActivity reads.
				Bundle b = new Bundle();
				b.putSerializable("company", useList.get(position));
				
				Intent intent = new Intent();
				intent.putExtra("name", useList.get(position).getECName());
				intent.putExtra("com_id", useList.get(position).getECID());
				
				CheckCompanyActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initView() {
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			View layoutView = LayoutInflater.from(CheckCompanyActivity.this)
					.inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow;

			@Override
			public void onTouchAssortListener(String str) {
				if (companyadapter != null) {
					// 该字母首次出现的位置
					int position = companyadapter.getPositionForSection(str.charAt(0));
					if (position != -1) {
						listview.setSelection(position + listview.getHeaderViewsCount());
					}
				}
				// One 120 by 120 popup is created at the first touch of a gesture and only
				// relabelled on later moves; onTouchAssortUP dismisses it and clears the field so
				// the next gesture creates a new one.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					// 显示在Activity的根布局中间
					popupWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
					text.setText(str);
				}
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				popupWindow = null;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are treated as header rows, so position 2 maps to companyList
				// index 0; taps above that do nothing.
				if (position - 2 >= 0) {
					Bundle b = new Bundle();
					b.putSerializable("company", companyList.get(position - 2));

					Intent intent = new Intent();
					intent.putExtra("name", companyList.get(position - 2).getECName());
					intent.putExtra("com_id", companyList.get(position - 2).getECID());
					CheckCompanyActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	private void initData() {
		companyadapter = new CheckCompanyAdapter(this, companyList);
		listview.setAdapter(companyadapter);
	}

	Handler companyListHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0x65 carries the common companies: they are appended to useList, then the common
			// table is emptied and refilled with the whole list.
			case 0x65:
				progressDialog.dismiss();
				if (msg.obj != null) {
					useList.addAll((List<ExpressCompany>)msg.obj);
					commonCompanyDao.delete(CheckCompanyActivity.this);
					commonCompanyDao.insert(useList);
					useAdapter.notifyDataSetChanged();
				}
				break;
			// 1001 follows the background read. An empty local table starts a full server download
			// answered in serverListHandler; otherwise filledData sorts the rows into companyList.
			case 1001:
				if (l_company.size() == 0) {
					progressDialog.dismiss();
					GetExpressCompanyList.getExpressCompanyList(1, 0, serverListHandler);
				} else {
					companyList.clear();
					companyList.addAll(filledData(l_company));
					companyadapter.notifyDataSetChanged();
					progressDialog.dismiss();
				}
				break;
			case 0x66:
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	Handler serverListHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x65:
				// Replaces companyList with the sorted server rows and stamps the download time as
				// yyyy-MM-dd HH:mm:ss for the next IsUpdate call. It then rewrites CompanyDao from
				// companyList, which by then is the sorted list.
				serverCompanies.clear();
				serverCompanies.addAll((List<ExpressCompany>)msg.obj);
				companyList.clear();
				companyList.addAll(filledData(serverCompanies));

				long currentTime = System.currentTimeMillis();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(currentTime);
				String date = formatter.format(curDate);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("time", date);
				editor.commit();

				companyadapter.notifyDataSetChanged();
				CompanyDao.getInstance().delete(CheckCompanyActivity.this);
				CompanyDao.getInstance().insertCheckInfo(companyList);
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x65:
				// msg.obj must be an Integer here; update() acts on 1 and 0 and ignores any other
				// value.
				update = (Integer) msg.obj;
				update();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With 1 only a toast saying the data is current is shown; with 0 the full list is downloaded
	 * again.
	 */
	protected void update() {
		if (update == 1) {
			Toast.makeText(CheckCompanyActivity.this, "目前为最新数据", Toast.LENGTH_LONG).show();
		} else if (update == 0) {
			GetExpressCompanyList.getExpressCompanyList(1, 0, serverListHandler);
		}
	}

	/**
	 * 显示ProgressDialog
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.star:
			Intent intent = new Intent(CheckCompanyActivity.this, CompeleteActivity.class);
			// A pick made after the common-company screen still goes back to whoever opened this picker.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
		default:
			break;
		}
		back.setOnClickListener(this);
	}

	/**
	 * Returns a new list sorted by pin, built from the same entity objects, which are modified.
	 * Each named company gets sortLetters from the upper-cased first pinyin letter: a pinyin
	 * starting with s gives S, while a first character outside A-Z gives #. Names whose pinyin is
	 * null or empty are dropped. Companies with a null name are kept, without sortLetters being
	 * set here.
	 */
	private List<ExpressCompany> filledData(List<ExpressCompany> list) {
		List<ExpressCompany> mSortList = new ArrayList<ExpressCompany>();
		for (int i = 0; i < list.size(); i++) {
			ExpressCompany tmpEntity = list.get(i);
			if (list.get(i).getECName() != null) {
				String pinyin = CharacterParser.getInstance().getSelling(list.get(i).getECName());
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
	 * Holds the row's views in the convertView tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView head;
		TextView name;
		TextView tel;
	}
	
	/**
	 * getItem and getItemId return placeholders; clicks read useList directly instead.
	 */
	class UseAdapter extends BaseAdapter {
		
		private List<ExpressCompany> companies = new ArrayList<ExpressCompany>();
		private Context content;
		private LayoutInflater inflater;
		
		public UseAdapter(List<ExpressCompany> list, Context c) {
			this.companies = list;
			this.content = c;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return companies.size();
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.allcompany_item, null);
				
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.tel = (TextView) convertView.findViewById(R.id.tel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The callback passed in sets whatever bitmap it receives on the row's ImageView; a
			// non-null return from getAvatars is shown immediately.
			ExpressCompany company = companies.get(pos);
			ImageView iv = holder.head;
			AsyncDownloadAvatar avatar = new AsyncDownloadAvatar(CheckCompanyActivity.this, company.getLogoUrl(),
					iv, new AsyncDownloadAvatar.AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			Bitmap bit = avatar.getAvatars();
			if (bit != null) {
				iv.setImageBitmap(bit);
			}
			holder.name.setText(company.getECName());
			holder.tel.setText(company.getCSTelNo());
			
			return convertView;
		}
		
	}

}
