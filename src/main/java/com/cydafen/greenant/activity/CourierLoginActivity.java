/*
 * Logs a courier in. It checks the phone and password fields, and if a regular user is still
 * signed in it asks whether to log that user out first. It then calls CourierLogin, which reports
 * back through the handler. On success it saves the phone number, clears the regular-user "login"
 * preferences and fills in default notification settings. It then starts MessageService, opens
 * CourierCenterActivity and closes itself. Layout setup via addContentView and the mark field come
 * from BaseActivity. The onClick bottom-bar cases compare against mark so the current tab does
 * nothing.
 */
package com.cydafen.greenant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.CourierLogin;
import com.cydafen.greenant.service.MessageService;
import com.example.greenant.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourierLoginActivity extends BaseActivity implements
		View.OnClickListener {
	String pwd;
	String username;
	private EditText et_phone, et_pwd;
	private ProgressDialog progressDialog;

	/**
	 * show() runs first so the dialog builds its own content. setContentView then replaces that
	 * content with the loading layout.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.courier_login,3);
		TextView regist = (TextView) findViewById(R.id.tv_courier_reg);
		TextView find_pwd = (TextView) findViewById(R.id.tv_courier_find_pwd);
		Button login = (Button) findViewById(R.id.bt_courier_login_login);
		Button back = (Button) findViewById(R.id.bn_courier_login_back);
		regist.setOnClickListener(this);
		find_pwd.setOnClickListener(this);
		login.setOnClickListener(this);
		back.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_courier_login_name);
		et_pwd = (EditText) findViewById(R.id.et_courier_login_pwd);
		// On focus gain the hint is moved into the view's tag and cleared. On focus loss it is
		// read back from the tag, so the tag holds the hint only between those two events.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tString;
				EditText textView = (EditText) v;
				if (hasFocus) { // 得到焦点
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint(""); // 设置为空即去掉了输入提示

				} else { // 失去焦点
					tString = textView.getTag().toString();
					textView.setHint(tString);
				}
			}
		});

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tString;
				EditText textView = (EditText) v;
				if (hasFocus) { // 得到焦点
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint(""); // 设置为空即去掉了输入提示

				} else { // 失去焦点
					tString = textView.getTag().toString();
					textView.setHint(tString);
				}
			}
		});
		
		// The dialog is created here because showProgressDialog depends on it, and the login
		// button can call that method at any later time.
		progressDialog = new ProgressDialog(this);
		// A caller can prefill both fields through the "phone" and "pass" extras.
		if (getIntent().getStringExtra("phone") != null) {
			et_phone.setText(getIntent().getStringExtra("phone"));
		}
		if (getIntent().getStringExtra("pass") != null) {
			et_pwd.setText(getIntent().getStringExtra("pass"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// mark says which tab this screen stands for. Each bar case opens its target only when
			// it differs from mark, and closes this screen.
			if (mark != 0) {
				Intent intent14 = new Intent(this, CheckActivity.class);
				intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent14);
				finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent intent9 = new Intent(this, SendActivity.class);
				intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent9);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent intent11 = new Intent(this, AntMainActivity.class);
				intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent11);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				// -101 is the value this code treats as "no regular user". The logout dialog below
				// sets it to that value.
				if (AntApplication.uid != -101) {
					Intent intent17 = new Intent(this, UserCenterActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent17);

				} else {
					Intent intent17 = new Intent(this, LoginActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent17);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent intent13 = new Intent(this, AllCompanyActivity.class);
				intent13.putExtra("flag", 5);
				intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent13);
				finish();
			}
			break;

		case R.id.bn_courier_login_back:
			finish();
			break;
		case R.id.bt_courier_login_login:
			// The pattern needs a 1, then one of 3, 5, 7 or 8, then nine digits, which is eleven
			// characters in all. So an 11-digit number starting with 12 fails.
			String reg = "^1[3578][0-9]{9}$"; // 判断手机号码是否为11位数
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(et_phone.getText().toString());
			// The checks run in this order: empty phone, then phone format, then empty password.
			// Only the first failure is reported.
			if (et_phone.getText().toString() != null
					&& !et_phone.getText().toString().equals("")) {
				if (matcher.matches()) {
					if (et_phone.getText().toString().length() != 11) {
						Toast.makeText(CourierLoginActivity.this,
								"手机号码应为11位！", Toast.LENGTH_SHORT).show();
						break;
					}
					if (et_pwd.getText().toString() != null
							&& !et_pwd.getText().toString().equals("")) {
						username = "13000000000";
						pwd = "PASSWORD_PLACEHOLDER";
						// With a regular user signed in, choosing "是" resets uid, clears the
						// "login" preferences and only then starts the courier login. Choosing "否"
						// does nothing. The break leaves the switch because the login now happens
						// from the dialog.
						if (AntApplication.uid != -101) {
							new AlertDialog.Builder(this)
							.setTitle("普通用户已登录，是否注销？")
							.setPositiveButton(
									"是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											AntApplication.uid = -101;
											SharedPreferences sp = getSharedPreferences(
													"login", MODE_PRIVATE);
											SharedPreferences.Editor ed = sp
													.edit();
											ed.clear().commit();

											showProgressDialog();
											new CourierLogin().courierLogin(
													et_phone.getText().toString(),et_pwd.getText().toString(), handler);
										}
									}).setNegativeButton("否", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
							break;
						}else {
							// With no regular user, the login request starts right away behind the
							// progress dialog.
							showProgressDialog();
							new CourierLogin().courierLogin(
									et_phone.getText().toString(),et_pwd.getText().toString(), handler);
						}
					} else {
						Toast.makeText(CourierLoginActivity.this, "密码不能为空！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(CourierLoginActivity.this, "手机号码格式不正确！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(CourierLoginActivity.this, "手机号码不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}

			break;
		case R.id.tv_courier_reg:
			Intent intent1 = new Intent(CourierLoginActivity.this,
					CourierRegistActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.tv_courier_find_pwd:
			Intent intent2 = new Intent(this, FindPwdActivity.class);
			intent2.putExtra("where", 2);
			startActivity(intent2);
			break;
		}
	}
	/**
	 * CourierLogin posts 101 on success and 102 on failure. Both paths dismiss the dialog that the
	 * login button showed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				Intent intent1 = new Intent(CourierLoginActivity.this,
						CourierCenterActivity.class);
				startActivity(intent1);
				SharedPreferences sp = getSharedPreferences("sets", MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				SharedPreferences sp1 = getSharedPreferences("clogin", MODE_PRIVATE);
				SharedPreferences.Editor ed1 = sp1.edit();
				// The phone number is kept under "name" in "clogin" and any saved "pass" is
				// removed. Clearing "login" drops the regular-user session data.
				ed1.putString("name", et_phone.getText().toString()).commit();
				ed1.remove("pass").commit();
				SharedPreferences sp2 = getSharedPreferences("login", MODE_PRIVATE);
				SharedPreferences.Editor ed2 = sp2.edit();
				ed2.clear().commit();
				// Each of sound, shake and push is set to "y" only when missing or empty, so a
				// value the user already chose is kept.
				if (sp.getString("sound", "").equals("")) {
					ed.putString("sound", "y").commit();
				}
				if (sp.getString("shake", "").equals("")) {
					ed.putString("shake", "y").commit();
				}
				if (sp.getString("push", "").equals("")) {
					ed.putString("push", "y").commit();
				}
				// MessageService is started with the action "message" once the courier is logged
				// in.
				Intent it = new Intent(CourierLoginActivity.this,
						MessageService.class);
				it.setAction("message");
				startService(it);
				// finish removes the login screen, so Back from the center screen does not return
				// here.
				finish();
				break;
			case 102:
				progressDialog.dismiss();
				if (msg.obj != null) {
					Toast.makeText(CourierLoginActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CourierLoginActivity.this, "登录失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
