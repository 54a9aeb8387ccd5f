/*
 * Runs the phone-number sign-up screen. A code request first checks the number through
 * CheckUserNameWhetherExist, and only that check's success reply (what 101, arg2 21) calls
 * SendMPVerifyCode. The register button validates every field before it calls RegisterGeneralUser.
 * All three network helpers answer through the shared handler: what 101 takes the success branches
 * and 102 the failure branches, and arg2 tells which request replied. A modal progress dialog
 * covers the registration call, and either registration reply dismisses it; success opens
 * LoginActivity and closes this screen.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.CheckUserNameWhetherExist;
import com.cydafen.greenant.http.RegisterGeneralUser;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.example.greenant.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 注册   
public class RegistActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_get_yanzma;
	/**
	 * Created at the end of onCreate, so showProgressDialog must not run before then; it is shown
	 * only for registration and dismissed in the handler's two default branches.
	 */
	private ProgressDialog progressDialog;
	private EditText phone,yan,et_find_pwd,et_find_repwd;
	/**
	 * The loading layout is set after show() because the dialog installs its own layout when first
	 * shown. Touches outside do not cancel it, so only a registration reply closes it.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.register, 3);
		Button back=(Button) findViewById(R.id.bn_regist_back);
		Button regist=(Button) findViewById(R.id.bt_find_login);
		phone=(EditText) findViewById(R.id.et_find_name);
		yan=(EditText) findViewById(R.id.et_get_yanz);
		et_find_pwd=(EditText) findViewById(R.id.et_find_pwd);
		et_find_repwd=(EditText) findViewById(R.id.et_find_repwd);
		// On focus the field moves its hint into its tag and clears the hint; on blur it restores
		// the hint from that tag. The blur branch depends on focus having stored the tag first.
		// The other three fields repeat this.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		yan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		et_find_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		et_find_repwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText=(EditText) v;
				if (hasFocus) {
					String msg=editText.getHint().toString();
					editText.setTag(msg);
					editText.setHint("");
				}else {
					String msg=editText.getTag().toString();
					editText.setHint(msg);
				}
			}
		});
		// The code button, back button and register button all share onClick below, which tells
		// them apart by view id.
		btn_get_yanzma=(Button)findViewById(R.id.btn_get_yanzma);
		btn_get_yanzma.setOnClickListener(this);
		back.setOnClickListener(this);
		regist.setOnClickListener(this);
		progressDialog=new ProgressDialog(this);
	}
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				switch (msg.arg2) {
				case 1:
					//获取验证码的结果
					Toast.makeText(RegistActivity.this, "验证码已发送，请注意查收！",
							Toast.LENGTH_SHORT).show();
					break;
				case 21:
					//在检查用户名返回的handle里面调用，当用户名不存在时，发送验证码
					SendMPVerifyCode.sendMPVerifyCode(phone.getText().toString(), handler);
					break;
				// Any arg2 other than 1 or 21 is treated as the registration reply. A new request
				// code needs its own case here, or its success would show the sign-up toast and
				// leave the screen.
				default:
					//注册
					progressDialog.dismiss();
					//注册成功
					Toast.makeText(RegistActivity.this, "注册成功！",
							Toast.LENGTH_SHORT).show();
					// Opening login and finishing this screen means the back key does not return
					// to the filled-in form.
					Intent intent=new Intent(RegistActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}
				break;
			case 102:
				switch (msg.arg2) {
				case 1://获取验证码
					if (msg.obj!=null) {
						Toast.makeText(RegistActivity.this, ((ErrorPack) msg.obj
								).getMessgage(), Toast.LENGTH_SHORT).show();
					}else {
						//验证码获取失败
						Toast.makeText(RegistActivity.this, "验证码获取失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 21://检查用户名，出错时给出提示
					// A failed check without an ErrorPack shows nothing, and no code is sent in
					// either case.
					if (msg.obj!=null) { 
						Toast.makeText(RegistActivity.this, ((ErrorPack) msg.obj
								).getMessgage(), Toast.LENGTH_SHORT).show();
					}
					break;
				// As on the success side, any unlisted arg2 is taken as a failed registration, and
				// the dialog is dismissed before the toast.
				default:
					progressDialog.dismiss();
					//注册失败
					if (msg.obj!=null) {
						Toast.makeText(RegistActivity.this, ((ErrorPack) msg.obj
								).getMessgage(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(RegistActivity.this, "注册失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_yanzma://获取验证码
			// Only emptiness is checked before requesting a code; the number's format is checked
			// only when registering.
			if (phone.getText().toString()==null||phone.getText().toString().equals("")) {
				Toast.makeText(RegistActivity.this, "手机号码不能为空！",
						Toast.LENGTH_SHORT).show();
			}else {
				//检查用户名
				CheckUserNameWhetherExist.checkUserNameWhetherExist(phone.getText().toString(), handler);
			}
			break;
		case R.id.bt_find_login://注册
			String pwd=et_find_pwd.getText().toString();
			String repwd=et_find_repwd.getText().toString();
			// Accepts exactly 11 digits starting with 1 and then 3, 5, 7 or 8: 15000000000
			// matches, while 16000000000 and the 10-digit 1500000000 fail.
			String paas = "^1[3578][0-9]{9}$";
			Pattern p = Pattern.compile(paas);
			Matcher m = p.matcher(phone.getText().toString());
			// The checks run in order and stop at the first failure, so each tap shows at most one
			// toast.
			if (phone.getText().toString()==null||phone.getText().toString().equals("")) {
				Toast.makeText(RegistActivity.this, "手机号码不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}else if (!m.matches()) {
				Toast.makeText(RegistActivity.this, "手机号码格式不正确！",
						Toast.LENGTH_SHORT).show();
				break;
			}else if (yan.getText().toString()==null||yan.getText().toString().equals("")) {
				Toast.makeText(RegistActivity.this, "验证码不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}else if (pwd==null||repwd==null||pwd.equals("")||repwd.equals("")) {
				Toast.makeText(RegistActivity.this, "密码不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}else if (!pwd.equals(repwd)) {
				Toast.makeText(RegistActivity.this, "两次密码不一致！",
						Toast.LENGTH_SHORT).show();
				break;
			}else {
				//注册
				showProgressDialog();
				RegisterGeneralUser.registerGeneralUser(phone.getText().toString(),
						yan.getText().toString(),
						pwd, repwd, handler);
			}
			break;
		case R.id.bn_regist_back:
			finish();
			break;
		// Each bottom-bar entry opens its screen in a cleared task and finishes this one, but only
		// when mark differs from that entry's index.
		case R.id.tog_main_check://查询
		case R.id.rl_check:
			if (mark!=0) {
				//查询
				Intent i=new Intent(this,CheckActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
			break;
		case R.id.tog_main_send://寄快递
		case R.id.rl_send:
			if (mark!=1) {
				Intent i=new Intent(this,SendActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark!=2) {
				//首页
				Intent i=new Intent(this,AntMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark!=3) {
				// A uid of -101 opens the login screen instead of the user center; either way this
				// screen finishes.
				if (AntApplication.uid!=-101) {
					//个人中心
					Intent i=new Intent(this,UserCenterActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}else {
					//登陆
					Intent i=new Intent(this,LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark!=4) {
				Intent i=new Intent(this,AllCompanyActivity.class);
				i.putExtra("flag", 5);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
