/*
 * Lets the user choose commonly used express companies. A header list shows the stored common
 * companies, and the main list shows all companies sorted by pinyin initial, with a letter bar for
 * jumping. Common companies come from CommonCompanyDao, with a server fetch through useHandler
 * when none are stored. All companies come from CompanyDao on a worker thread, with a server fetch
 * when that is empty. Server replies from both fetches end in handler, which tells them apart by
 * commonReply. The complete button gathers starred entries from both lists, replaces the stored
 * common set and returns to CheckCompanyActivity.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.adapter.CompeleteAdapter;
import com.cydafen.greenant.entity.CharacterParser;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.http.GetExpressCompanyList;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.utils.CompanyPinyinComparator;
import com.cydafen.greenant.utils.MyShareListView;
import com.cydafen.greenant.view.AssortView;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @Description:常用寄件公司设置页面
 * @File:CompeleteActivity.java
 * @Package com.cydafen.greenant.activity
 * 
 */
public class CompeleteActivity extends Activity implements View.OnClickListener,
		RefreshListView.IOnLoadMoreListener {
	private Button back;
	private TextView compelete;
	private AssortView assort;
	private RefreshListView listview;
	private CompeleteAdapter companyadapter;
	private List<ExpressCompany> companyList = new ArrayList<ExpressCompany>();
	private CompanyPinyinComparator pin;
	private List<ExpressCompany> allCompanies = new ArrayList<ExpressCompany>();
	private MyShareListView common_use;
	private View headerView;
	private UseAdapter useAdapter;
	private CommonCompanyDao ccd;
	/**
	 * The UseAdapter keeps this object. It is reassigned in init() before the adapter is built,
	 * and the handler later refills it in place.
	 */
	private List<ExpressCompany> useList = new ArrayList<ExpressCompany>();
	private CompanyDao cd;
	/**
	 * Built up on a complete tap; it starts empty and the activity finishes after one use.
	 */
	private List<ExpressCompany> insertCommonList = new ArrayList<ExpressCompany>();
	/**
	 * pageIndex counts 101 replies; it is 1 for the first server request. commonReply is 1 only
	 * while useHandler passes on the reply to the common-list request.
	 */
	private int pageIndex = 1;
	private int commonReply = 0;

	/**
	 * Message code that refreshes whichever adapters already exist.
	 */
	public static final int UPDATE = 3;

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// The common-list reply replaces the stored common companies; any other reply is
				// the full list and is appended to allCompanies.
				if (commonReply == 1) {
					if (msg.obj != null) {
						useList.clear();
						useList.addAll((List<ExpressCompany>) msg.obj);
						ccd.delete(CompeleteActivity.this);
						ccd.insert(useList);
						useAdapter.notifyDataSetChanged();
					}
				}
				if (commonReply == 0) {
					// Server pages are appended, then the whole list is re-sorted into
					// companyList.
					allCompanies.addAll((List<ExpressCompany>) msg.obj);
					for (int i = 0; i < allCompanies.size(); i++) {
						System.out.println(allCompanies.get(i).getIsCommon());
					}
					companyList.clear();
					companyList.addAll(filledData(allCompanies));
					companyadapter.notifyDataSetChanged();
				}
				// Incremented for both kinds of 101 reply, common or full.
				pageIndex++;
				listview.onLoadingMoreComplete();
				break;
			case 111:
				// An empty DAO result triggers a server request on handler, not useHandler, so its
				// reply arrives with commonReply 0 and fills allCompanies.
				if (allCompanies.size() == 0) {
					GetExpressCompanyList
							.getExpressCompanyList(0, 0, handler);
					break;
				} else {
					// Otherwise companyList is rebuilt from the DAO data.
					companyList.clear();
				}

				for (int i = 0; i < allCompanies.size(); i++) {
					System.out.println(allCompanies.get(i).getIsCommon());
				}

				companyList.addAll(filledData(allCompanies));
				companyadapter.notifyDataSetChanged();
				break;
			case UPDATE:
				if (companyadapter != null) {
					companyadapter.notifyDataSetChanged();
				}
				if (useAdapter != null) {
					useAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sets the flag only around a direct, synchronous call into handler. Both handlers run on the
	 * main thread, so no other message can see commonReply as 1.
	 */
	Handler useHandler = new Handler() {
		public void handleMessage(Message msg) {
			commonReply = 1;
			handler.handleMessage(msg);
			commonReply = 0;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compelete);
		pin = new CompanyPinyinComparator();
		ccd = CommonCompanyDao.getInstance();
		cd = CompanyDao.getInstance();
		init();
		initView();
		initData();
		new Thread() {
			public void run() {
				// Replaces allCompanies with a new list on the worker thread. Only the handler reads
				// it afterwards.
				allCompanies = cd.getData();
				// Posted after the assignment, so case 111 reads the list the DAO just returned.
				handler.sendEmptyMessage(111);
			};

		}.start();
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		compelete = (TextView) findViewById(R.id.compelete);
		assort = (AssortView) findViewById(R.id.assort);
		listview = (RefreshListView) findViewById(R.id.listview);
		headerView = LayoutInflater.from(this).inflate(R.layout.compelete_head, null);
		listview.addHeaderView(headerView);
		common_use = (MyShareListView) headerView.findViewById(R.id.common_use);
		// When nothing is stored, the request below goes through useHandler with page 1. Its reply
		// replaces this list and the stored rows.
		useList = ccd.getData();
		if (useList.size() == 0) {
			GetExpressCompanyList.getExpressCompanyList(pageIndex, 1, useHandler);
		}
		// Stored entries are marked common so their stars draw filled.
		for (int i = 0; i < useList.size(); i++) {
			useList.get(i).setIsCommon(1);
		}
		useAdapter = new UseAdapter(useList, CompeleteActivity.this);
		common_use.setAdapter(useAdapter);
		back.setOnClickListener(this);
		compelete.setOnClickListener(this);
		common_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	@Override
	public void OnLoadMore() {

	}

	/**
	 * Wires the letter bar. Touching a letter scrolls to its first company and shows the letter in
	 * a centered popup; releasing closes the popup.
	 */
	private void initView() {
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			PopupWindow popupWindow;
			View layoutView = LayoutInflater.from(CompeleteActivity.this)
					.inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null) {

					popupWindow.dismiss();
				}
				popupWindow = null;
			}

			@Override
			public void onTouchAssortListener(String letter) {
				if (companyadapter != null) {
					// Returns -1 when no company has that initial. The header count is added
					// because the header view sits before the adapter rows. For example, a first
					// "C" entry at adapter position 3 becomes selection 4 with one header.
					int position = companyadapter.getPositionForSection(letter
							.charAt(0));

					if (position != -1) {
						listview.setSelection(position + listview.getHeaderViewsCount());
					}
				}

				if (popupWindow != null) {
					text.setText(letter);
				} else {
					// The 120x120 popup is created on the first touch, then reused until
					// onTouchAssortUP dismisses it and clears the field.
					popupWindow = new PopupWindow(layoutView, 120, 120, false);
					// 显示在屏幕中央
					popupWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
					text.setText(letter);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	private void initData() {
		// The adapter wraps companyList, which the handler refills in place.
		companyadapter = new CompeleteAdapter(this, companyList);
		listview.setAdapter(companyadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent2 = new Intent(this, CheckCompanyActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent2);
			finish();
			break;
		case R.id.compelete:
			// First every starred entry in useList is taken. Then starred entries in companyList
			// are added unless one with the same ECID is already collected, so a company starred
			// in both lists is stored once. The stored set is deleted and rewritten from this
			// list.
			for (int i = 0; i < useList.size(); i++) {
				if (useList.get(i).getIsCommon() == 1) {

					insertCommonList.add(useList.get(i));
				}
			}
			for (int i = 0; i < companyList.size(); i++) {
				if (companyList.get(i).getIsCommon() == 1) {
					boolean exists = false;
					for (int j = 0; j < insertCommonList.size(); j++) {
						if (insertCommonList.get(j).getECID()
								.equals(companyList.get(i).getECID())) {
							exists = true;
							break;
						}

					}
					if (!exists) {
						insertCommonList.add(companyList.get(i));
					}

				}
			}
			ccd.delete(this);
			ccd.insert(insertCommonList);
			Intent intent = new Intent(this, CheckCompanyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
			break;
		}
		back.setOnClickListener(this);
	}

	// 填充数据：
	private List<ExpressCompany> filledData(List<ExpressCompany> list) {
		List<ExpressCompany> mSortList = new ArrayList<ExpressCompany>();
		for (int i = 0; i < list.size(); i++) {
			ExpressCompany tmpEntity = list.get(i);
			if (list.get(i).getECName() != null) {
				String pinyin = CharacterParser.getInstance().getSelling(
						list.get(i).getECName()); // 获取公司名称的拼音
				if (pinyin == null || "".equals(pinyin)) {
					continue;
				}
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
					tmpEntity.sortLetters = sortString.toUpperCase();
				} else {
					tmpEntity.sortLetters = "#";
				}
			}
			mSortList.add(tmpEntity);
		}

		Collections.sort(mSortList, pin); // 根据a-z进行排序

		return mSortList;

	}

	class ViewHolder {
		ImageView head;
		TextView name, tel;
		ImageView star;
		RelativeLayout letter;
	}

	/**
	 * Backs the header's common-company list. getItem always returns null and getItemId always
	 * returns 0, so rows are read only through lst.
	 */
	class UseAdapter extends BaseAdapter {
		private List<ExpressCompany> lst = new ArrayList<ExpressCompany>();
		private Context content;
		private LayoutInflater inflater;

		public UseAdapter(List<ExpressCompany> lst, Context content) {
			super();
			this.lst = lst;
			this.content = content;
			inflater = LayoutInflater.from(content);
		}

		@Override
		public int getCount() {

			return lst.size();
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
		public View getView(int pos, View v, ViewGroup p) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.compelete_item, null);
				holder.head = (ImageView) v.findViewById(R.id.head);
				holder.name = (TextView) v.findViewById(R.id.name);
				holder.tel = (TextView) v.findViewById(R.id.tel);
				holder.star = (ImageView) v.findViewById(R.id.collect);
				holder.letter = (RelativeLayout) v.findViewById(R.id.letter);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Rows in this list never show a letter header.
			holder.letter.setVisibility(View.GONE);
			final ExpressCompany c = lst.get(pos);
			if (c.getIsCommon() == 1) {

				holder.star.setImageResource(R.drawable.star2);

			} else {
				holder.star.setImageResource(R.drawable.star1);
			}
			ImageView iv = holder.head;
			// A bitmap returned at once is set directly. Otherwise the callback sets it when the
			// download ends.
			Bitmap bit = new AsyncDownloadAvatar(CompeleteActivity.this,
					c.getLogoUrl(), iv, new AsyncDownloadAvatar.AvatarDownloadCallback() {

						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {

							iv_pic.setImageBitmap(bm);
						}
					}).getAvatars();
			if (bit != null) {
				iv.setImageBitmap(bit);
			}
			holder.name.setText(c.getECName());
			holder.tel.setText(c.getCSTelNo());

			final ViewHolder holder1 = holder;
			// Toggles isCommon on the entity itself, the same object held in useList, so the
			// complete tap sees the change. Values other than 0 and 1 are left as they are.
			holder.star.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.collect:

						if (c.getIsCommon() == 0) {
							c.setIsCommon(1);
							holder1.star.setImageResource(R.drawable.star2);
						} else if (c.getIsCommon() == 1) {
							c.setIsCommon(0);

							holder1.star.setImageResource(R.drawable.star1);
						}
						break;
					}
				}
			});

			return v;
		}
	}

}
