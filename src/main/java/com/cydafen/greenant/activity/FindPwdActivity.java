/*
 * Resets a forgotten login password by phone number: the user enters a phone, asks for a
 * verification code, then submits the code and a new password twice. The code button first checks
 * whether the phone exists, and the reply arrives on handler, where one reply code goes on to
 * request the code itself. Submitting runs the field checks in a fixed order, shows a loading
 * dialog and calls ResetLoginPassword; the reply closes the dialog and opens one of two login
 * screens. The same onClick also handles the check, send, home, personal and mails tab ids,
 * leaving this screen for another section.
 */
package com.cydafen.greenant.activity;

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
import com.cydafen.greenant.http.ResetLoginPassword;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.cydafen.greenant.utils.Tools;
import com.example.greenant.R;

import java.util.regex.Pattern;

/**
 * @ClassName: FindPwdActivity
 * @Description: 找回密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts the existence check that comes before a code is sent.
	 */
	private Button btn_get_yanzma;// 验证码
	private EditText phone;// 手机
	private EditText yan;// 验证码
	private EditText et_find_pwd;// 密码
	private EditText et_find_repwd;// 确认密码
	/**
	 * Created in onCreate, shown only before a reset request, and dismissed only in the handler
	 * branches that report a reset outcome or a final error.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Built with the no-argument constructor while the activity is set up, so it is bound to the
	 * main thread and handleMessage may touch views. Replies are told apart by what (101 or 102)
	 * and arg2 (1, 21 or other); arg1 is never read.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				// Confirms the code was sent and leaves the dialog alone, since none is shown for
				// this request.
				if (msg.arg2 == 1) {
					Toast.makeText(FindPwdActivity.this, "验证码已发送，请注意查收！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Any arg2 other than 1 or 21 under 101 falls through to the reset-success
					// branch below.
					if (msg.arg2 == 21) {
						Toast.makeText(FindPwdActivity.this, "用户不存在！", Toast.LENGTH_SHORT).show();
					} else {
					progressDialog.dismiss();
					// The "where" extra picks the screen to return to: 1 opens LoginActivity, and
					// anything else, including -1 when the extra is absent, opens
					// CourierLoginActivity.
					int where = getIntent().getIntExtra("where", -1);
					if (where == 1) {
						Toast.makeText(FindPwdActivity.this, "找回密码成功！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(FindPwdActivity.this,
								LoginActivity.class);
						startActivity(intent);
						FindPwdActivity.this.finish();
					} else {
						Toast.makeText(FindPwdActivity.this, "找回密码成功！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(FindPwdActivity.this,
								CourierLoginActivity.class);
						startActivity(intent);
						FindPwdActivity.this.finish();
					}
					}
					
				}
				break;
			case 102:
				// Shows the ErrorPack message when one is attached, else an empty toast, and does
				// not close the dialog.
				if (msg.arg2 == 1) {
					if (msg.obj != null) {
						ErrorPack errorPack = (ErrorPack) msg.obj;
						Toast.makeText(FindPwdActivity.this,
								errorPack.getMessgage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FindPwdActivity.this, "",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// With arg2 21 and a non-null obj, the code is requested for the current phone
					// text, and its reply comes back to this same handler.
					if (msg.arg2 == 21) {
						if (msg.obj != null) {
							SendMPVerifyCode.sendMPVerifyCode(phone.getText()
									.toString(), handler);
						}
					} else {
					// Any other arg2 closes the dialog before showing the error, so the screen is
					// usable again after a failed reset.
					progressDialog.dismiss();
					if (msg.obj != null) {
						ErrorPack errorPack = (ErrorPack) msg.obj;
						Toast.makeText(FindPwdActivity.this,
								errorPack.getMessgage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FindPwdActivity.this, "",
								Toast.LENGTH_SHORT).show();
					}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * setContentView comes after show because ProgressDialog installs its own content when first
	 * shown, which would replace a layout set earlier; touching outside does not close it.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.find_scr, 3);
		Button back = (Button) findViewById(R.id.bn_regist_back);
		Button regist = (Button) findViewById(R.id.bt_find_login);
		phone = (EditText) findViewById(R.id.et_find_name);
		// On gaining focus the hint moves into the view's tag and is cleared; on losing focus it
		// is restored from that tag, so a loss depends on an earlier gain having set the tag.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                EditText textView = (EditText) arg0;
                if(arg1)
                {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);//存贮隐藏的信息，TextView隐藏hint，Tag里存贮hint
                    textView.setHint("");
                }else
                {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });
		yan = (EditText) findViewById(R.id.et_get_yanz);
		// Same hint-to-tag swap as the phone field.
		yan.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                EditText textView = (EditText) arg0;
                if(arg1)
                {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);//存贮隐藏的信息，TextView隐藏hint，Tag里存贮hint
                    textView.setHint("");
                }else
                {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });
		et_find_pwd = (EditText) findViewById(R.id.et_find_pwd);
		// Same hint-to-tag swap.
		et_find_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                EditText textView = (EditText) arg0;
                if(arg1)
                {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);//存贮隐藏的信息，TextView隐藏hint，Tag里存贮hint
                    textView.setHint("");
                }else
                {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });
		et_find_repwd = (EditText) findViewById(R.id.et_find_repwd);
		// Same hint-to-tag swap.
		et_find_repwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                EditText textView = (EditText) arg0;
                if(arg1)
                {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);//存贮隐藏的信息，TextView隐藏hint，Tag里存贮hint
                    textView.setHint("");
                }else
                {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });
		btn_get_yanzma = (Button) findViewById(R.id.btn_get_yanzma);
		btn_get_yanzma.setOnClickListener(this);


		back.setOnClickListener(this);
		regist.setOnClickListener(this);
		// The dialog exists once onCreate ends, before any click can show it or handler can
		// dismiss it.
		progressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:// 查件
		case R.id.rl_check:
			// Each tab case leaves only when mark differs from that tab's index (0 check, 1 send,
			// 2 home, 3 personal, 4 mails); the flags clear the task before this screen finishes.
			if (mark != 0) {
				Intent fer_check_intent = new Intent(this, CheckActivity.class);
				fer_check_intent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(fer_check_intent);
				this.finish();
			}

			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				Intent fer_send_intent = new Intent(this, SendActivity.class);
				fer_send_intent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(fer_send_intent);
				this.finish();
			}

			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent fer_home_intent = new Intent(this, AntMainActivity.class);
				fer_home_intent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(fer_home_intent);
				this.finish();
			}

			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			// A uid of -101 in AntApplication opens LoginActivity instead of UserCenterActivity;
			// finish runs after either start.
			if (mark != 3) {
				// 未登录时跳转到登录页
				if (AntApplication.uid != -101) {
					Intent fer_personal_intent = new Intent(this, UserCenterActivity.class);
					fer_personal_intent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(fer_personal_intent);
				} else {
					Intent fer_login_intent = new Intent(this, LoginActivity.class);
					fer_login_intent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(fer_login_intent);
				}
				this.finish();
			}

			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent fer_all_intent = new Intent(this, AllCompanyActivity.class);
				fer_all_intent.putExtra("flag", 5);
				fer_all_intent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				this.startActivity(fer_all_intent);
				this.finish();
			}

			break;
		case R.id.btn_get_yanzma:
			// Only emptiness is checked before this request; the phone format is checked only when
			// a reset is submitted.
			if (phone.getText().toString() == null || phone.getText().toString().equals("")) {
				Toast.makeText(FindPwdActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			CheckUserNameWhetherExist.checkUserNameWhetherExist(phone.getText()
					.toString(), handler);
			break;
		case R.id.bt_find_login:// 重置密码
			String reg = "";
			Pattern pattern = Pattern.compile(reg);
			pattern.matcher(phone.getText().toString());
			
			String username = phone.getText().toString();
			String psw = et_find_pwd.getText().toString();
			String repsw = et_find_repwd.getText().toString();
			// Checks run as: empty phone, phone format, empty code, code of exactly 6 characters,
			// each password, then equality. The first failure shows its toast and breaks, so no
			// request is sent and no dialog appears.
			if (phone.getText()==null||phone.getText().toString().equals("")) {

				Toast.makeText(FindPwdActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// A result of 0 from Tools.isAccountIncorrect counts as a bad format; any other value
			// passes.
			if (Tools.isAccountIncorrect(phone.getText().toString()) == 0) {

				Toast.makeText(FindPwdActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			if (yan.getText()==null||yan.getText().toString().equals("")) {

				Toast.makeText(FindPwdActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (yan.getText().toString().length() != 6) {
				Toast.makeText(FindPwdActivity.this, "验证码长度不对！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// A true result from Tools.isPassword is reported as a wrong length here and for the
			// repeat below.
			if (com.cydafen.greenant.utils.Tools.isPassword(psw)) {
				Toast.makeText(FindPwdActivity.this, "密码长度不对！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (com.cydafen.greenant.utils.Tools.isPassword(repsw)) {
				Toast.makeText(FindPwdActivity.this, "再次输入的密码长度不对！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Compared with equals, so case and spaces must match.
			if (!psw.equals(repsw)) {
				Toast.makeText(FindPwdActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Shown only after every check passes; the reply in handler dismisses it.
			showProgressDialog();
			ResetLoginPassword.resetLoginPassword(username, yan.getText()
					.toString(), psw, repsw, handler);
			break;
		case R.id.bn_regist_back:// 返回
			this.finish();
			break;

		}
	}
}
