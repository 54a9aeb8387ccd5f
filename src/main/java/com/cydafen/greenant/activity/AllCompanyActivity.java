/*
 * Lists express companies sorted by the pinyin initial of their names, under a header list of
 * commonly used companies, with a letter bar that jumps through the list. onCreate shows a loading
 * dialog and reads the saved common companies, or fetches them into useHandler. It then loads the
 * stored company table on a background thread and posts 1001 to handler. handler sorts that table
 * into companyList, or fetches from the server when it is empty. IsUpdate receives the last saved
 * fetch time, and updateHandler either reports fresh data or refetches. With where == 4, a tap
 * returns the company's name and id as the result; otherwise it opens CompanyActivity.
 */
package com.cydafen.greenant.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.AllCompanyAdapter;
import com.cydafen.greenant.entity.CharacterParser;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.http.GetExpressCompanyList;
import com.cydafen.greenant.http.IsUpdate;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.utils.CompanyPinyinComparator;
import com.cydafen.greenant.utils.MyShareListView;
import com.cydafen.greenant.view.AssortView;
import com.example.greenant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AllCompanyActivity extends BaseActivity implements View.OnClickListener {
	private AssortView assort;
	private Button back, star;
	private ListView listview;
	/**
	 * Bound to companyadapter. It is cleared and refilled in place so the adapter keeps the same
	 * reference.
	 */
	private List<ExpressCompany> companyList = new ArrayList<ExpressCompany>();
	private AllCompanyAdapter companyadapter;
	private CompanyPinyinComparator pin;
	private View v;
	private MyShareListView common_use;
	/**
	 * l holds the latest server list, and l_company holds the rows read from CompanyDao on the
	 * worker thread. l_company is null until that thread finishes and is read only after the 1001
	 * message the thread sends.
	 */
	private List<ExpressCompany> l = new ArrayList<ExpressCompany>(), l_company;
	/**
	 * Passed to UseAdapter by reference, so useHandler's addAll shows up on notifyDataSetChanged.
	 * The reassignment in init happens before the adapter is built.
	 */
	private List<ExpressCompany> useList = new ArrayList<ExpressCompany>();
	private UseAdapter useAdapter;
	private CommonCompanyDao ccd;

	/**
	 * Time of the last saved full fetch, read from the "update" preferences under "time". It is
	 * empty when no fetch has been saved.
	 */
	public String time;
	private SharedPreferences sp;
	private int update;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Both stay -1 when the intent lacks the extra. where == 4 turns taps into returning a result,
	 * and flag == 5 makes back lead to the main screen.
	 */
	int where = -1;
	int flag = -1;
	
	public void showProgressDialog() 
	{
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Handles the common-company fetch. Code 101 appends the received list, replaces the rows in
	 * CommonCompanyDao with the whole useList and refreshes the header list; a null payload
	 * changes nothing. Code 102 only closes the dialog. Its 1001 case does the same as handler's.
	 */
	Handler useHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				if (msg.obj != null) {
					useList.addAll((List<ExpressCompany>) msg.obj);
					ccd.delete(AllCompanyActivity.this);
					ccd.insert(useList);
					useAdapter.notifyDataSetChanged();
				}
				break;
			case 102:
				progressDialog.dismiss();
				break;
			case 1001:
				if(l_company.size() == 0){
					progressDialog.dismiss();
					GetExpressCompanyList.getExpressCompanyList(1, 0, handler);
				}else{
					companyList.clear();
					companyList.addAll(filledData(l_company));
					companyadapter.notifyDataSetChanged();
					progressDialog.dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * Handles the full company list: 1001 follows the local read, and 101 handles a server reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				// An empty local table triggers a server fetch into this same handler, whose 101
				// case then fills and stores the list. The dialog is closed first, so the fetch
				// runs without it.
				if(l_company.size() == 0){
					progressDialog.dismiss();
					GetExpressCompanyList.getExpressCompanyList(1, 0, handler);
				}else{
					companyList.clear();
					companyList.addAll(filledData(l_company));
					companyadapter.notifyDataSetChanged();
					progressDialog.dismiss();
				}
				break;
			case 101:
				l = (List<ExpressCompany>) msg.obj;
				companyList.clear();
				companyList.addAll(filledData(l));

				// From here to the end of the case this local long shadows the field l, so the
				// field is set only by the assignment above.
				long l = System.currentTimeMillis();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String timeStr = dateFormat.format(new Date(l));
				// Stamps the time of this fetch, formatted "yyyy-MM-dd HH:mm:ss". onCreate sends
				// this value to IsUpdate on later launches.
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("time", timeStr);
				ed.commit();

				companyadapter.notifyDataSetChanged();
				// The stored table is replaced with the sorted companyList rather than the raw
				// reply.
				CompanyDao.getInstance().delete(AllCompanyActivity.this);
				CompanyDao.getInstance().insertCheckInfo(companyList);
				progressDialog.dismiss();
				break;
			}
		}
	};

	Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				// msg.obj must be an Integer here. update() acts only on 1 (toast) and 0
				// (refetch); other values do nothing.
				update = (Integer) msg.obj;
				update();
				break;
			// A 102 reply only shows a toast and changes no data.
			case 102:
				Toast.makeText(AllCompanyActivity.this, "已是最新数据", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.allcompany, 4);
		ccd = CommonCompanyDao.getInstance();
		if (getIntent() != null) {
			where = getIntent().getIntExtra("where", -1);
			flag = getIntent().getIntExtra("flag", -1);
		}
		pin = new CompanyPinyinComparator();
		sp = getSharedPreferences("update", Context.MODE_PRIVATE);
		// The dialog is created and shown before init, because init closes it at once when saved
		// common companies exist.
		progressDialog = new ProgressDialog(this);
		showProgressDialog();
		init();
		// init must come first: initView and initData use the views it finds. The header must also
		// be added before initData sets the adapter, which older ListView versions require.
		initView();
		initData();

		// The local table is read off the main thread. The result returns through handler, so
		// companyList is touched only on the main thread, after initData has built the adapter.
		new Thread() {	
			public void run() {
				// 本地数据库
				l_company = CompanyDao.getInstance().getData();
				handler.sendEmptyMessage(1001);
			};
		}.start();

		// Falls back to an empty string when no fetch time has been saved yet.
		time = sp.getString("time", "");
		IsUpdate.isUpdate(time, updateHandler);
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		star = (Button) findViewById(R.id.star);
		assort = (AssortView) findViewById(R.id.assort);
		listview = (ListView) findViewById(R.id.listview);
		v = LayoutInflater.from(this).inflate(R.layout.company_head, null);
		listview.addHeaderView(v);
		common_use = (MyShareListView) v.findViewById(R.id.common_use);
		// With no saved common companies, they are fetched into useHandler and the dialog stays
		// open. Otherwise the saved rows feed the adapter and the dialog closes.
		if (ccd.getData().size() == 0) {
			GetExpressCompanyList.getExpressCompanyList(1, 1, useHandler);
		} else {
			useList = ccd.getData();
			progressDialog.dismiss();
		}
		useAdapter = new UseAdapter(useList, this);
		common_use.setAdapter(useAdapter);

		back.setOnClickListener(AllCompanyActivity.this);
		star.setOnClickListener(AllCompanyActivity.this);
		
		common_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// With where == 4, the picked company's name and id go back to the caller and the
				// screen closes. Other values open CompanyActivity with the company's name, logo,
				// website, service number and id.
				if(where == 4){
					Intent intent = new Intent();
					intent.putExtra("name", useList.get(position).getECName());
					intent.putExtra("id", useList.get(position).getECID());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent(AllCompanyActivity.this,
							CompanyActivity.class);
					intent.putExtra("name", useList.get(position).getECName());
					intent.putExtra("logo", useList.get(position).getLogoUrl());
					intent.putExtra("website", useList.get(position).getOWUrl());
					intent.putExtra("service",
							useList.get(position).getCSTelNo());
					intent.putExtra("id", useList.get(position).getECID());
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

			// The popup view, its text field and the popup live in this listener object, so they
			// persist across touches.
			View layoutView = LayoutInflater.from(AllCompanyActivity.this)
					.inflate(R.layout.alert_dialog_menu_layout, null);
			PopupWindow popupWindow;
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortListener(String s) {
				if (companyadapter != null) {
					// getPositionForSection gives -1 when no company has that initial, and the
					// list then stays where it is. Otherwise the header count is added, because
					// list positions include the header row.
					int position = companyadapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						listview.setSelection(position + listview.getHeaderViewsCount());
					}
				}
				// The first touch creates a 120 by 120 popup centred on the window, and later
				// touches only change its text. onTouchAssortUP dismisses it and clears the field,
				// so the next touch creates a new one.
				if (popupWindow != null) {
					// 改变文字
					text.setText(s);
				} else {
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					popupWindow.showAtLocation(
							getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
					// 改变文字
					text.setText(s);
				}
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = null;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Same choice between returning a result and opening the company as in the header
				// list, indexing companyList with the clicked position minus two.
				if(where == 4){
					Intent intent = new Intent();
					intent.putExtra("name", companyList.get(position - 2).getECName());
					intent.putExtra("id", companyList.get(position - 2).getECID());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent(AllCompanyActivity.this,
							CompanyActivity.class);
					intent.putExtra("name", companyList.get(position - 2).getECName());
					intent.putExtra("logo", companyList.get(position - 2).getLogoUrl());
					intent.putExtra("website", companyList.get(position - 2).getOWUrl());
					intent.putExtra("service", companyList.get(position - 2).getCSTelNo());
					intent.putExtra("id", companyList.get(position - 2).getECID());
					startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		companyadapter = new AllCompanyAdapter(AllCompanyActivity.this,
				companyList);
		listview.setAdapter(companyadapter);
	}

	/**
	 * 更新
	 */
	protected void update() {
		if (update == 1) {
			Toast.makeText(this, "目前为最新数据", Toast.LENGTH_LONG).show();
		} else if (update == 0) {
			// A refetch goes to handler, whose 101 case re-sorts and stores the list and stamps a
			// new fetch time.
			GetExpressCompanyList.getExpressCompanyList(1, 0, handler);
		}
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On release of the back key with flag 5, the main screen starts in a cleared task
			// before this screen finishes. The event is still passed to the superclass.
			if (flag == 5) {
				Intent intent = new Intent(AllCompanyActivity.this,
						AntMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			finish();
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Tab branches act only when mark differs from the tab's number. Each starts its
			// target in a cleared task and finishes this screen, and the mails tab restarts this
			// activity with flag 5.
			if (mark != 0) {
				Intent intent = new Intent(AllCompanyActivity.this,
						CheckActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent intent = new Intent(AllCompanyActivity.this,
						SendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent intent = new Intent(AllCompanyActivity.this,
						AntMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				if (AntApplication.uid != -101) {
					Intent intent = new Intent(AllCompanyActivity.this,
							UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AllCompanyActivity.this,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent intent = new Intent(AllCompanyActivity.this,
						AllCompanyActivity.class);
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.back:
			// Unlike the back key, this button starts the main screen without the task-clearing
			// flags.
			if (flag == 5) {
				Intent intent = new Intent(AllCompanyActivity.this,
						AntMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.star:
			// The star button opens CompeleteActivity and closes this list.
			Intent intent = new Intent(AllCompanyActivity.this,
					CompeleteActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Adapter for the common-company header list. It keeps the caller's list reference, so changes
	 * to useList appear after notifyDataSetChanged. getItem and getItemId return fixed values, and
	 * the click handler indexes useList directly.
	 */
	class UseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ExpressCompany> lst = new ArrayList<ExpressCompany>();

		public UseAdapter(List<ExpressCompany> lst, Context content) {
			this.lst = lst;
			inflater = LayoutInflater.from(content);
		}

		@Override
		public int getCount() {
			return lst.size();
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
		public View getView(int pos, View v, ViewGroup arg2) {
			// Rows are reused through the ViewHolder stored in the view's tag, so inflating and
			// findViewById happen only for new rows.
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.allcompany_item, null);
				holder.head = (ImageView) v.findViewById(R.id.head);
				holder.name = (TextView) v.findViewById(R.id.name);
				holder.tel = (TextView) v.findViewById(R.id.tel);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			ExpressCompany c = lst.get(pos);

			ImageView iv = holder.head;
			// Each bind starts a new logo download for the row's ImageView, and the callback sets
			// the bitmap on the view it was given.
			new AsyncDownloadAvatar(AllCompanyActivity.this, c.getLogoUrl(),
					iv, new AsyncDownloadAvatar.AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {
							iv_pic.setImageBitmap(bm);
						}
					}).getAvatars();
			holder.name.setText(c.getECName());
			holder.tel.setText(c.getCSTelNo());

			return v;
		}

	}

	/**
	 * Builds a new list sorted by CompanyPinyinComparator and sets each company's sortLetters from
	 * the first pinyin letter of its name. The entries are the same objects, so sortLetters also
	 * changes on the caller's items. For example, a name whose pinyin starts with "b" gets "B",
	 * and one whose pinyin starts with a digit gets "#".
	 */
	private List<ExpressCompany> filledData(List<ExpressCompany> list) {
		List<ExpressCompany> mSortList = new ArrayList<ExpressCompany>();
		for (int i = 0; i < list.size(); i++) {
			ExpressCompany tmpEntity = list.get(i);
			// 汉字转换成拼音
			if (list.get(i).getECName() != null) {
				String pinyin = CharacterParser.getInstance().getSelling(
						list.get(i).getECName());
				// Companies whose pinyin is null or empty are dropped from the result. Companies
				// with a null name skip this block and are kept without sortLetters being set.
				if (pinyin == null || "".equals(pinyin)) {
					continue;
				}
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
		Collections.sort(mSortList, pin);
		return mSortList;
	}

	/**
	 * Caches the logo, name and phone views of one allcompany_item row.
	 */
	class ViewHolder {
		ImageView head;
		TextView name, tel;
	}

}
