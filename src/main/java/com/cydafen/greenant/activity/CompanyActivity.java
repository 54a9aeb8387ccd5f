/*
 * Shows one courier company's details, passed in as Intent extras, with the list of couriers
 * stored for that company. The user can add a courier through a dialog or delete one with a long
 * press. Courier rows flow from CourierDao on a worker thread to the main-thread handler, which
 * refills the shared list in place for the adapter. Each insert or delete calls update() again to
 * reload. Clicks on the shared tab ids open the matching top-level screen on a cleared task,
 * unless the inherited mark already equals that tab's index.
 */
package com.cydafen.greenant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CourierDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.CompanyAdapter;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:快递公司详情及快递员列表
 * @File:CompanyActivity.java
 * @Package com.cydafen.greenant.activity
 * 
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Message code for a plain adapter refresh; the handler also treats 101 as a new courier list
	 * and 102 as a failed request.
	 */
	private static final int GetDataOver = 1;
	private ImageView logo;
	private String logourl;
	private TextView tel;
	private String servicetel;
	private TextView service;
	private TextView website;
	private String websitestr;
	private TextView name;
	private String namestr;
	private Button back;
	private TextView search;
	private ListView listview;
	private CompanyAdapter adapter;
	private List<Courier> list = new ArrayList<Courier>();
	private String id;
	private TextView tvCheck, tvSend, tvHome, tvPersonal, tvMails;
	private List<TextView> tvLists;
	private ImageButton add;

	/**
	 * Runs on the main thread, so list and adapter changes stay on the UI thread even though
	 * update() queries from a worker thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataOver:
				adapter.notifyDataSetChanged();
				break;
			case 101:
				list.clear();
				// msg.obj must be a List<Courier>; from update() it is the result of
				// CourierDao.getData(id).
				list.addAll((List<Courier>) msg.obj);
				updata();
				break;
			case 102:
				Toast.makeText(CompanyActivity.this, "访问失败", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.company, 4);
		Intent intent = getIntent();
		namestr = intent.getStringExtra("name");
		logourl = intent.getStringExtra("logo");
		servicetel = intent.getStringExtra("service");
		websitestr = intent.getStringExtra("website");
		id = intent.getStringExtra("id");
		init();
		// The adapter keeps this list object, so the handler must refill it in place rather than
		// replace the field.
		adapter = new CompanyAdapter(CompanyActivity.this, list);
		listview.setAdapter(adapter);
		// Must come after the adapter is set, because the handler's 101 case calls updata(), which
		// dereferences adapter.
		update();
		// The long press confirms first, then deletes the courier at that position and reloads.
		// Returning true consumes the event, so no item click follows.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				new AlertDialog.Builder(CompanyActivity.this)
						.setMessage("确定删除吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										CourierDao.getInstance().deleteData(
												list.get(position).id);
										update();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
				return true;
			}
		});
	}

	/**
	 * Runs the DAO query off the main thread; the handler refills the shared list in place and then
	 * refreshes. When id is null nothing is loaded, and list keeps its current contents.
	 */
	private void update() {
		new Thread() {
			public void run() {
				if (id != null) {
					handler.obtainMessage(101, CourierDao.getInstance().getData(id)).sendToTarget();
					// Both messages go through one queue, so the 101 refill is always handled
					// before this second refresh.
					handler.sendEmptyMessage(GetDataOver);
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up the views and fills the header from the extras. It then starts the logo download
	 * and registers this activity as the click listener. onCreate needs listview from here before
	 * it builds the adapter.
	 */
	private void init() {
		tvCheck = (TextView) findViewById(R.id.tv_main_1);
		tvSend = (TextView) findViewById(R.id.tv_main_2);
		tvHome = (TextView) findViewById(R.id.tv_main_3);

		tvPersonal = (TextView) findViewById(R.id.tv_main_4);

		tvMails = (TextView) findViewById(R.id.tv_main_5);

		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);

		name = (TextView) findViewById(R.id.name);
		back = (Button) findViewById(R.id.back);
		logo = (ImageView) findViewById(R.id.logo);
		tel = (TextView) findViewById(R.id.tel);
		website = (TextView) findViewById(R.id.website);
		service = (TextView) findViewById(R.id.service);
		search = (TextView) findViewById(R.id.search);
		add = (ImageButton) findViewById(R.id.add);
		listview = (ListView) findViewById(R.id.listview);
		name.setText(namestr);
		website.setText(websitestr);
		// The label resource is prefixed to the number. A null servicetel is appended as the text
		// "null".
		tel.setText(getString(R.string.tel) + servicetel);
		AsyncDownloadAvatar avatar = new AsyncDownloadAvatar(this, logourl,
				logo, new AsyncDownloadAvatar.AvatarDownloadCallback() {

					@Override
					public void onCallback(ImageView iv_pic, Bitmap bm) {
						// The callback gets back the same ImageView passed in above.
						iv_pic.setImageBitmap(bm);
					}
				});
		avatar.getAvatar();
		back.setOnClickListener(this);
		service.setOnClickListener(this);
		search.setOnClickListener(this);
		add.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Unlike update(), this only redraws from the current list and never queries the DAO.
	 */
	protected void updata() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// A tab whose index equals mark is ignored. Otherwise the target opens on a new,
			// cleared task and this activity finishes.
			if (mark != 0) {
				Intent intent = new Intent(this, CheckActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent intent = new Intent(this, SendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent intent = new Intent(this, AntMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				if (AntApplication.uid != -101) {// 该手机已经有注册用户
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);

				} else {
					Intent intent = new Intent(this, LoginActivity.class);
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
				Intent intent = new Intent(this, AllCompanyActivity.class);
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intent = new Intent(this, PlaceSearchActivity.class);
			intent.putExtra("name", namestr);
			// id must hold decimal digits here, since parseInt throws on null or non-numeric text.
			intent.putExtra("ecid", Integer.parseInt(id));
			startActivity(intent);
			break;

		case R.id.service:
			// Only a non-blank number is dialed with ACTION_CALL, which needs the CALL_PHONE
			// permission. Otherwise the raw value is shown in a toast.
			if (servicetel != null && servicetel.trim().length() != 0) {
				Intent itt = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ servicetel));
				startActivity(itt);
			} else {
				Toast.makeText(this, servicetel, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.add:
			// The field is set before any button can be tapped, so the listener's dialog.dismiss()
			// reaches this instance. On confirm the courier is inserted under this company's id,
			// and then the list is reloaded.
			dialog = new AddDialog(this, new OnSureClickListener() {

				@Override
				public void onSureClick(String name, String tel) {
					Courier entity = new Courier();
					entity.setCourierName(name);
					entity.setCourierMPNo(tel);
					CourierDao.getInstance().insertData(entity, id);
					update();
					dialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}

	}

	/**
	 * The add dialog currently open; each tap on the add button replaces it.
	 */
	AddDialog dialog;

	/**
	 * AddDialog calls this; onSureClick receives only input that passed validation.
	 */
	public interface OnSureClickListener {

		void onSureClick(String name, String tel);

		void onCancelClick();

	}

	/**
	 * Validates the two fields and hands them to the listener. It never dismisses itself, so the
	 * listener must do that.
	 */
	class AddDialog extends Dialog {
		EditText et_name, et_tel;
		OnSureClickListener mListener;

		public AddDialog(Context context, OnSureClickListener listener) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.adddialog);
			mListener = listener;
			Button btn = (Button) findViewById(R.id.btn_sure);
			Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
			et_name = (EditText) findViewById(R.id.et_name);
			et_tel = (EditText) findViewById(R.id.et_tel);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The checks run in order: empty name, name over 4 characters, empty phone,
					// phone not exactly 11 characters. Only length is checked, so "abc" (3 chars)
					// passes the name test and a 10-digit phone is rejected.
					if (et_name.getText().toString() == null
							|| et_name.getText().toString().equals("")) {
						Toast.makeText(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT)
								.show();
					} else if (et_name.getText().toString().length() > 4) {
						Toast.makeText(getContext(), "姓名太长！", Toast.LENGTH_SHORT)
								.show();
					} else if (et_tel.getText().toString() == null
							|| et_tel.getText().toString().equals("")) {
						Toast.makeText(getContext(), "电话不能为空！", Toast.LENGTH_SHORT)
								.show();
					} else if (et_tel.getText().toString().length() != 11) {
						Toast.makeText(getContext(), "电话号码不为11位！",
								Toast.LENGTH_SHORT).show();
					} else {
						mListener.onSureClick(et_name.getText().toString(),
								et_tel.getText().toString());
					}
				}
			});
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mListener.onCancelClick();
				}
			});

		}
	}

	/**
	 * Item taps are handled as no-ops; only the long press does anything.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
