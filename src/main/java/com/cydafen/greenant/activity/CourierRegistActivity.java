/*
 * Runs a courier sign-up screen: a form for phone, verification code, password twice, name,
 * region, company and branch, which checks the input locally and then submits it. The code button
 * first asks CheckUserNameWhetherExist about the phone, and registration goes through
 * RegisterCourier. Both calls get the same handler, so server replies come back to the UI thread
 * as what 101 or 102 and are split by arg2. Company and branch come back through onActivityResult
 * and region through onNewIntent. Those screens fill the id fields that registerAction sends, so
 * they must run before submitting.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.CheckUserNameWhetherExist;
import com.cydafen.greenant.http.RegisterCourier;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.cydafen.greenant.utils.Tools;
import com.example.greenant.R;

import java.util.regex.Pattern;

public class CourierRegistActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Each of these fields gets the same focus listener in onCreate and a click listener; only the
	 * city, company and branch fields react to clicks.
	 */
	private EditText phone, yan, et_find_pwd, et_find_repwd, et_find_company,
			et_find_place, et_find_city, et_name;
	private Button btn_get_yanzma;
	private ProgressDialog progressDialog;
	/**
	 * Filled from request codes 1 and 2 in onActivityResult; before that the names are null and
	 * the ids 0.
	 */
	String companyName, placename;
	int companyId, placeId;
	private String proName, cname, aname;// 省、市、区的中文名字
	/**
	 * Set in onNewIntent and sent as ints by registerAction; each stays 0 if no region extra
	 * arrived.
	 */
	int proId, city_id, area_id;

	/**
	 * Created on the thread that builds the activity, so network callbacks posting here run their
	 * toasts and navigation on the UI thread. 101 means success and 102 failure; arg2 tells which
	 * request the reply belongs to.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// arg2 21 on success chains straight into sending the SMS code. The handler is
				// passed on, so that reply also lands here, as 101/1 or 102/1.
				if (msg.arg2 == 1) {
					Toast.makeText(CourierRegistActivity.this, "验证码已发送，请注意查收！",
							Toast.LENGTH_SHORT).show();
				} else if (msg.arg2 == 21) {
					SendMPVerifyCode.sendMPVerifyCode(phone.getText()
							.toString(), handler);
				} else {
					// Any other arg2 on success is the registration reply. Phone and password go
					// to the login screen as extras, and this screen closes.
					progressDialog.dismiss();
					Toast.makeText(CourierRegistActivity.this, "注册成功！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(CourierRegistActivity.this,
							CourierLoginActivity.class);
					intent.putExtra("phone", phone.getText().toString());
					intent.putExtra("pass", et_find_pwd.getText()
							.toString());
					startActivity(intent);
					finish();
				}
				break;

			case 102:
				// arg2 1 on failure belongs to the code request, so no dialog is dismissed in that
				// branch. Otherwise it is a failed registration. An ErrorPack in obj supplies the
				// server's text; without one a generic message is shown.
				if (msg.arg2 == 1) {
					if (msg.obj != null) {
						Toast.makeText(CourierRegistActivity.this,
								((ErrorPack) msg.obj).getMessgage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CourierRegistActivity.this, "验证码获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					progressDialog.dismiss();
					if (msg.obj != null) {
						Toast.makeText(CourierRegistActivity.this,
								((ErrorPack) msg.obj).getMessgage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CourierRegistActivity.this, "注册失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			}
		}
	};

	/**
	 * The layout is set after show(), once the dialog has a window, replacing the default spinner
	 * view. Tapping outside cannot cancel it.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.courier_register, 3);
		Button login = (Button) findViewById(R.id.bt_find_login);
		Button bn_courier_regist_back = (Button) findViewById(R.id.bn_courier_regist_back);
		login.setOnClickListener(this);
		bn_courier_regist_back.setOnClickListener(this);
		// Every field below uses the same hint trick. On focus the hint is stored in the view's
		// tag and cleared. On blur the tag is read back, so a blur must follow a focus, or
		// getTag() is null.
		phone = (EditText) findViewById(R.id.et_courier_regist_name);
		phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		yan = (EditText) findViewById(R.id.et_get_yanz);
		yan.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_find_pwd = (EditText) findViewById(R.id.et_find_pwd);
		et_find_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_find_repwd = (EditText) findViewById(R.id.et_find_repwd);
		et_find_repwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_find_company = (EditText) findViewById(R.id.et_find_company);
		et_find_company.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_find_place = (EditText) findViewById(R.id.et_find_place);
		et_find_place.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_find_city = (EditText) findViewById(R.id.et_find_city);
		et_find_city.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText editTex = (EditText) view;
				if (hasFocus) {
					String hint = editTex.getHint().toString();
					editTex.setTag(hint);
					editTex.setHint("");
				} else {
					String hint = editTex.getTag().toString();
					editTex.setHint(hint);
				}
			}
		});
		btn_get_yanzma = (Button) findViewById(R.id.btn_get_yanzma);
		btn_get_yanzma.setOnClickListener(this);
		// Built once here; the handler only dismisses this instance.
		progressDialog = new ProgressDialog(this);
		// Click listeners on the text fields let the region, company and branch fields open
		// pickers. Clicks on the other fields reach the default case and do nothing.
		phone.setOnClickListener(this);
		yan.setOnClickListener(this);
		et_find_pwd.setOnClickListener(this);
		et_find_repwd.setOnClickListener(this);
		et_find_company.setOnClickListener(this);
		et_find_place.setOnClickListener(this);
		et_find_city.setOnClickListener(this);
		et_name.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			cname = intent.getStringExtra("cname");
			area_id = intent.getIntExtra("area_id", 0);
			aname = intent.getStringExtra("aname");
			city_id = intent.getIntExtra("city_id", 0);
			proName = intent.getStringExtra("proname");
			proId = intent.getIntExtra("proid", 0);
			if (cname != null && aname != null)
				et_find_city.setText(proName + "/" + cname + "/" + aname);
		}
	}

	@Override
	public void onClick(View v) {
		// The first five id pairs open a top-level screen in a new, cleared task and close this
		// one. Each one is skipped when the inherited mark already equals its index, 0 to 4.
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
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
				// A uid of -101 routes to LoginActivity instead of UserCenterActivity; either way
				// this screen finishes.
				if (AntApplication.uid != -101) {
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
				// Extra flag 5 is what this path passes to AllCompanyActivity. The company picker
				// below uses where 4 instead.
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		// Back returns to the courier login screen without clearing the task.
		case R.id.bn_courier_regist_back:
			Intent intent = new Intent(this, CourierLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_get_yanzma:
			// Only a non-empty phone for which Tools.isAccountIncorrect returns nonzero starts the
			// existence check. The verification code is requested only after that check replies
			// with arg2 21. The return and break here have the same effect.
			if (phone.getText().toString() != null
					&& !phone.getText().toString().equals("")) {
				if (Tools.isAccountIncorrect(phone.getText().toString()) != 0) {
					CheckUserNameWhetherExist.checkUserNameWhetherExist(phone
							.getText().toString(), handler);
				} else {
					Toast.makeText(CourierRegistActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(CourierRegistActivity.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Started with startActivity, not for a result; the region comes back through onNewIntent.
		case R.id.et_find_city:
			Intent in = new Intent(CourierRegistActivity.this,
					ProSelectActivity.class);
			in.putExtra("where", 4);
			startActivity(in);
			break;
		case R.id.et_find_company:
			Intent companyintent = new Intent(CourierRegistActivity.this,
					AllCompanyActivity.class);
			companyintent.putExtra("where", 4);
			// Request code 1 must match the company case in onActivityResult.
			startActivityForResult(companyintent, 1);
			break;
		case R.id.et_find_place:
			// The branch search is scoped by the company and region chosen so far. If it is opened
			// before a company is picked, name is null and ecid is 0. Request code 2 matches the
			// branch case below.
			Intent placeintent = new Intent(CourierRegistActivity.this,
					PlaceSearchActivity.class);
			placeintent.putExtra("where", 4);
			placeintent.putExtra("name", companyName);
			placeintent.putExtra("ecid", companyId);
			placeintent.putExtra("proid", proId);
			placeintent.putExtra("city_id", city_id);
			placeintent.putExtra("area_id", area_id);
			startActivityForResult(placeintent, 2);
			break;
		case R.id.bt_find_login:
			registerAction();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failing one shows its toast and stops. Phone is
	 * checked, then the code is non-empty and exactly 6 characters, then both password fields pass
	 * Tools.isPassword's test, then the passwords match. After that, name is non-empty and at most
	 * 4 characters, for example 3 passes and 5 fails. Last come non-empty city, company and branch
	 * text. No dialog is shown here before the request, though the handler dismisses one on the
	 * reply.
	 */
	private void registerAction() {
		String regex = "^1[3578][0-9]{9}$"; // 验证手机号
		Pattern p = Pattern.compile(regex);
		p.matcher(phone.getText().toString());
		if (phone.getText().toString() != null
				&& !phone.getText().toString().equals("")) {
			if (Tools.isAccountIncorrect(phone.getText().toString()) != 0) {
				if (yan.getText().toString() != null
						&& !yan.getText().toString().equals("")) {
					if (yan.getText().toString().length() == 6) {
						if (!Tools.isPassword(et_find_pwd.getText().toString())) {
							if (!Tools.isPassword(et_find_repwd.getText()
									.toString())) {
								if (et_find_pwd
										.getText()
										.toString()
										.equals(et_find_repwd.getText()
												.toString())) {
									if (et_name.getText().toString() != null
											&& !et_name.getText().toString()
													.equals("")) {
										if (et_name.getText().toString()
												.length() <= 4) {
											if (et_find_city.getText()
													.toString() != null
													&& !et_find_city.getText()
															.toString()
															.equals("")) {
												if (et_find_company.getText()
														.toString() != null
														&& !et_find_company
																.getText()
																.toString()
																.equals("")) {
													if (et_find_place.getText()
															.toString() != null
															&& !et_find_place
																	.getText()
																	.toString()
																	.equals("")) {
														// The region, company and branch go out as the
														// stored ids, not the text in the fields. Text typed
														// by hand without using the pickers sends whatever
														// ids are held, 0 if nothing was picked.
														RegisterCourier
																.registerCourier(
																		phone.getText()
																				.toString(),
																		yan.getText()
																				.toString(),
																		et_find_pwd
																				.getText()
																				.toString(),
																		et_find_repwd
																				.getText()
																				.toString(),
																		et_name.getText()
																				.toString(),
																		proId,
																		city_id,
																		area_id,
																		companyId,
																		placeId,
																		handler);
													} else {
														Toast.makeText(
																CourierRegistActivity.this,
																"快递网点名称不能为空！",
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													Toast.makeText(
															CourierRegistActivity.this,
															"所属公司不能为空！",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(
														CourierRegistActivity.this,
														"所属城市不能为空！",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													CourierRegistActivity.this,
													"姓名过长！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												CourierRegistActivity.this,
												"姓名不能为空！", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(
											CourierRegistActivity.this, "密码不一致！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(CourierRegistActivity.this,
										"再次输入的密码长度不对！", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(CourierRegistActivity.this,
									"密码长度不对！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(CourierRegistActivity.this, "验证码长度不对！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CourierRegistActivity.this, "验证码不能为空！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CourierRegistActivity.this, "电话号码格式不正确！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CourierRegistActivity.this, "电话号码不能为空！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that is not RESULT_OK leaves the earlier choice untouched.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				companyName = data.getStringExtra("name");
				// The company id arrives as a String extra and is parsed. Integer.parseInt throws
				// NumberFormatException on null or non-numeric text, which would crash this
				// callback.
				companyId = Integer.parseInt(data.getStringExtra("id"));
				et_find_company.setText(companyName);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				placename = data.getStringExtra("name");
				// The branch id is an int extra that defaults to 0. The name is shown only for
				// display, and placeId is what registerAction sends.
				placeId = data.getIntExtra("branch_id", 0);
				et_find_place.setText(placename);
			}
			break;
		}
	}
}
