/*
 * Phone-and-password login screen: onClick checks the phone number and password, may first end a
 * courier session, then shows the progress dialog and passes both strings to
 * GeneralUserLogin.generalUserLogin with handler as the callback. The handlers are built on the
 * main thread, so their messages are handled there. On code 101, handler re-sends the followed
 * orders kept in CheckDao on a background thread (replies go to handler2), saves the phone number,
 * fills in missing settings, starts MessageService and moves to the next screen. On code 102 it
 * shows the error. The bottom-bar buttons, the back key and the back button lead to other screens,
 * several of them clearing the task first.
 */
package com.cydafen.greenant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CheckDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.http.FocusOnExpressOrderList;
import com.cydafen.greenant.http.GeneralUserLogin;
import com.cydafen.greenant.service.MessageService;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_pwd;
	private ProgressDialog progressDialog;
	private Intent intent;
	/**
	 * Read from the "where" extra only when the back button is pressed; -1 means the extra was
	 * missing.
	 */
	private int where;
	private TextView tvCheck, tvSend, tvHome, tvPersonal, tvMails;
	private List<TextView> tvLists;
	String pwd;
	String username;

	/**
	 * show() has to run before setContentView, because the dialog's window content only exists
	 * once it is shown. The custom loading_layout then replaces the standard spinner.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Receives the replies to the follow requests that handler resends after a login. Either reply
	 * code only dismisses the progress dialog, which is usually already closed by then.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				break;

			case 102:
				progressDialog.dismiss();
				break;
			}
		}
	};

	Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				break;

			case 102:
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Login callback. 101 is treated as success and 102 as failure, where msg.obj may carry an
	 * ErrorPack with the server's message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				// The database read and the follow requests run off the main thread. The
				// navigation below does not wait for them.
				new Thread() {
					public void run() {

						CheckDao dao = new CheckDao();
						List<FocusOnExpressOrder> list = dao.getAll();
						// An empty result sends no requests. Each stored order is resent with its
						// ECID, order number and status.
						if (list.size() != 0) {
							for (int i = 0; i < list.size(); i++) {
								FocusOnExpressOrder foo = list.get(i);
								FocusOnExpressOrderList
										.addFocusOnExpressOrder(foo.getECID(),
												foo.getExpressOrderNo(),
												foo.getStatus(), handler2);
							}
						}
					};
				}.start();
				SharedPreferences sp = getSharedPreferences("sets",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				Intent it = null;
				// 存储信息
				SharedPreferences user = getSharedPreferences("login",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor ite = user.edit();
				// Only the phone number is kept under "login". Any saved "pass" entry is removed,
				// so a later screen cannot find a stored password.
				ite.putString("name", et_phone.getText().toString()).commit();
				ite.remove("pass").commit();

				// Each switch is set to "y" only when it is missing or empty. A user who already
				// chose a value keeps it, so logging in again does not reset their choices.
				if (sp.getString("sound", "").equals("")) {
					ed.putString("sound", "y").commit();
				}
				if (sp.getString("shake", "").equals("")) {
					ed.putString("shake", "y").commit();
				}
				if (sp.getString("push", "").equals("")) {
					ed.putString("push", "y").commit();
				}
				it = new Intent(LoginActivity.this, MessageService.class);
				it.setAction("Genalmessage");
				startService(it);

				// A login opened with type "select" returns to SendSelectActivity, forwarding its
				// "where" and "city" extras. Any other caller ends up at the user center.
				if (getIntent()!=null&&getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("select")) {
					it = new Intent(LoginActivity.this, SendSelectActivity.class);
					it.putExtra("type", "select");
					it.putExtra("where", getIntent().getIntExtra("where", -1));
					it.putExtra("city", getIntent().getSerializableExtra("city"));
					startActivity(it);
					finish();
				} else {
					it = new Intent(LoginActivity.this, UserCenterActivity.class);

					startActivity(it);
					finish();
				}
				break;
			case 102:
				progressDialog.dismiss();
				// A null obj falls back to a generic login-failed toast.
				if (msg.obj != null) {
					Toast.makeText(LoginActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.login, 3);
		TextView regist = (TextView) findViewById(R.id.tv_reg);
		TextView find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
		Button login = (Button) findViewById(R.id.bt_login_login);
		Button back = (Button) findViewById(R.id.bn_login_back);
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

		et_phone = (EditText) findViewById(R.id.et_login_name);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		// Hides the hint while the field has focus and restores it on blur. The hint is parked in
		// the view's tag, so on blur the tag must already have been set by an earlier focus gain.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					String hint = textView.getTag().toString();
					textView.setHint(hint);
				}
			}
		});
		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					String hint = textView.getTag().toString();
					textView.setHint(hint);
				}
			}
		});
		regist.setOnClickListener(this);
		find_pwd.setOnClickListener(this);
		login.setOnClickListener(this);
		back.setOnClickListener(this);

		// Created once here and reused by every showProgressDialog call. The handlers dismiss this
		// same instance.
		progressDialog = new ProgressDialog(this);
	}

	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent ite = null;
			// A caller that opened login with type "select" is still underneath, so this screen
			// only finishes. Otherwise it opens the main activity in a fresh task so that back
			// does not return here.
			if (getIntent()!=null&&getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("select")) {
				finish();
			}else{
				ite = new Intent(this, AntMainActivity.class);
				ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(ite);
				finish();
			}
			
			break;
		default:
			break;
		}
		// Because the key is handled on key-up and then passed to super, the default back handling
		// can also run after this screen has already finished.
		return super.onKeyUp(keyCode, event);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 快递查看
		case R.id.tog_main_check:
		case R.id.rl_check:
			// The check against mark skips navigation when the tapped tab matches the current
			// screen's index (0 to 4). Each tab otherwise starts its activity in a new task and
			// finishes this one.
			if (mark != 0) {
				Intent it = new Intent(this, CheckActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
				finish();
			}
			break;
		// 寄快递
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent it = new Intent(this, SendActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent it = new Intent(this, AntMainActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:

			if (mark != 3) {
				// -101 is the value this code writes when it clears a login. Any other uid opens
				// the user center, and -101 reopens this login screen.
				if (AntApplication.uid != -101) {
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent it = new Intent(LoginActivity.this,
						AllCompanyActivity.class);
				it.putExtra("flag", 5);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
				finish();
			}
			break;
		case R.id.bn_login_back:
			// The "where" extra from the launching intent decides whether the back button returns
			// to an order form or to the main screen.
			intent = getIntent();
			where = intent.getIntExtra("where", -1);
			// An order form (where 1 or 0) that opened this screen is still open beneath it.
			if (where != 1 && where != 0) {
				Intent intent2 = new Intent(LoginActivity.this,
						AntMainActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent2);
			}
			finish();
			break;
		case R.id.tv_reg:
			Intent intent2 = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent2);
			break;
		case R.id.bt_login_login:
			// The pattern requires a 1, then 3, 5, 7 or 8, then nine digits, so 11 characters in
			// all. For example, "13812345678" passes and "12812345678" fails on its second digit.
			String reg = "^1[3578][0-9]{9}$";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(et_phone.getText().toString());

			// Checks run in a fixed order: empty phone, pattern, length, empty password, courier
			// conflict. Only the first failure is shown as a toast.
			if (et_phone.getText().toString() != null
					&& !et_phone.getText().toString().equals("")) {
				if (m.matches()) {
					if (et_phone.getText().toString().length() != 11) {
						Toast.makeText(LoginActivity.this, "手机号码应为11位！",
								Toast.LENGTH_SHORT).show();

					} else {

						if (et_pwd.getText().toString() != null
								&& !et_pwd.getText().toString().equals("")) {

							// A courier login is held in AntApplication.courier_uid. The user must
							// agree to log it out before the general login is sent; "否" closes the
							// dialog and sends nothing.
							if (AntApplication.courier_uid != -101) {
								new AlertDialog.Builder(this)
										.setTitle("快递员已登录，是否注销？")
										.setPositiveButton("是",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Clears the courier's in-memory id and every saved
														// "clogin" entry before showing the dialog and
														// sending this user's login.
														AntApplication.courier_uid = -101;
														SharedPreferences sp = getSharedPreferences(
																"clogin",
																Context.MODE_PRIVATE);
														SharedPreferences.Editor ed = sp.edit();
														ed.clear().commit();
														showProgressDialog();
														GeneralUserLogin.generalUserLogin(
																et_phone.getText().toString(),
																et_pwd.getText().toString(),
																handler);
													}
												})
										.setNegativeButton("否",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).create().show();
							} else {
								showProgressDialog();
								GeneralUserLogin.generalUserLogin(et_phone
										.getText().toString(), et_pwd.getText()
										.toString(), handler);
							}

						} else {
							Toast.makeText(LoginActivity.this, "密码不能为空！",
									Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					Toast.makeText(LoginActivity.this, "手机号码格式不正确！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "手机号码不能为空！",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tv_find_pwd:
			Intent i =new Intent(LoginActivity.this, FindPwdActivity.class);
			// where=1 is passed to FindPwdActivity. This screen stays open underneath, so
			// finishing FindPwdActivity returns here.
			i.putExtra("where", 1);
			startActivity(i);
			break;
		}

	}

}
