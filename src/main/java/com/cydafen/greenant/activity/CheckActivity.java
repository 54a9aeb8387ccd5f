/*
 * Lets the user enter a courier order number (by typing, QR scan or voice) and a courier company,
 * then opens the result screen with both. Once the order field holds ten or more characters, a
 * delayed server lookup is posted. Its reply, delivered to handler, fills the company field along
 * with com_id and com_name. The company picker returns the same two values through
 * onActivityResult. The check button reads these fields, so com_id and com_name come from one of
 * those two paths, and the tab bar and back actions replace the task with the chosen screen.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.http.QueryExpressOrderNo;
import com.cydafen.greenant.view.VoiceDialog;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询页面
 */
public class CheckActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell a company pick from a scan result.
	 */
	private static final int RESULT_COMPANY = 1;
	private static final int RESULT_SCAN = 2;
	private TextView tvCheck;
	private Button btn_check_samiao;
	private TextView tvSend;
	private TextView tvHome;
	private TextView tvPersonal;
	private TextView tvMails;
	private List<TextView> tvLists;
	/**
	 * Company name and id sent to the result screen; set by the auto lookup in handler or by the
	 * picker, otherwise null and 0.
	 */
	private String com_name;
	private int com_id;
	private EditText company;
	private EditText orderid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.check, 0);

		Button back = (Button) findViewById(R.id.bn_check_back);
		Button check = (Button) findViewById(R.id.bn_check);
		Button sound = (Button) findViewById(R.id.bn_check_yuyin);
		Button record = (Button) findViewById(R.id.bn_check_time);
		btn_check_samiao = (Button) findViewById(R.id.bn_check_saomiao);
		btn_check_samiao.setOnClickListener(this);

		company = (EditText) findViewById(R.id.et_check_company);
		// On focus the hint is moved into the view's tag and blanked; on losing focus it is read
		// back from the tag, so the blur branch depends on an earlier focus gain having stored it.
		company.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				final EditText textView = (EditText) v;
				String hint;
				if (hasFocus) {
					hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					hint = textView.getTag().toString();
					textView.setHint(hint);
				}
			}
		});

		orderid = (EditText) findViewById(R.id.et_check_danhao);
		orderid.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Ten characters is the threshold for a lookup; shorter input clears the company
				// text so an auto-filled name is not left beside a different number.
				if (s.length() >= 10) {
					// look up the courier company for the order number after a short delay
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Reads the field again when the 4000 ms delay ends rather than using
							// s, so the lookup sends whatever has been typed by then; the reply
							// arrives in handler.
							QueryExpressOrderNo.queryExpressOrderNo(orderid.getText().toString(), handler);
						}
					}, 4000);
				} else {
					company.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// Same hint swap as the company field.
		orderid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				String hint;
				if (hasFocus) {
					hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					hint = textView.getTag().toString();
					textView.setHint(hint);
				}
			}
		});

		tvCheck = (TextView) findViewById(R.id.tv_main_1);
		tvSend = (TextView) findViewById(R.id.tv_main_2);
		tvHome = (TextView) findViewById(R.id.tv_main_3);
		tvPersonal = (TextView) findViewById(R.id.tv_main_4);
		tvMails = (TextView) findViewById(R.id.tv_main_5);

		// Tab labels kept in the same order as the mark values 0 to 4 checked in onClick.
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);

		back.setOnClickListener(this);
		record.setOnClickListener(this);
		check.setOnClickListener(this);
		sound.setOnClickListener(this);
		company.setOnClickListener(this);
		Button button = (Button) findViewById(R.id.btn_chang_ip);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Hardware back goes to the main screen with NEW_TASK and CLEAR_TASK, which drops this
		// activity and anything stacked with it; super is still called afterwards.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(CheckActivity.this,
					AntMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

		return super.onKeyUp(keyCode, event);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// Each tab branch acts only when mark differs from that branch's number (0 to 4), and then
		// starts its screen as a fresh task and finishes this one.
		case R.id.tog_main_check:
		case R.id.rl_check:

			if (mark != 0) {
				Intent intent = new Intent(CheckActivity.this,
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
				Intent intent = new Intent(CheckActivity.this,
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
				// A uid of -101 sends the user to login; any other value opens the user centre.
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
				Intent intent = new Intent(CheckActivity.this,
						AllCompanyActivity.class);
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.bn_check_back:
			Intent intent = new Intent(CheckActivity.this,
					AntMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		case R.id.bn_check_time:
			Intent recordIntent = new Intent(this, CheckRecordActivity.class);
			startActivity(recordIntent);
			break;
		case R.id.bn_check_saomiao:
			Intent scan  = new Intent(this, ScanQRActivity.class);
			startActivityForResult(scan, RESULT_SCAN);
			break;
		// Writing the dictated number into orderid fires the text watcher, so ten or more
		// characters also start the company lookup.
		case R.id.bn_check_yuyin:
			VoiceDialog dialog = new VoiceDialog(this, R.style.MyDialog);
			dialog.setListener(new VoiceDialog.OnDialogDismiss() {
				
				@Override
				public void onDismiss(String courierNo) {
					orderid.setText(courierNo);
				}
			});
			dialog.show();
			break;
		// Tapping the company field opens the picker; its choice comes back under RESULT_COMPANY.
		case R.id.et_check_company:
			Intent cIntent = new Intent(this, CheckCompanyActivity.class);
			startActivityForResult(cIntent, RESULT_COMPANY);
			break;
		// The order number is checked first, then the company text; only with both non-empty is
		// the result screen opened, carrying com_id and com_name as they stand and the tag c under
		// where.
		case R.id.bn_check:
			String courirnum = orderid.getText().toString();
			if (courirnum != null && !courirnum.equals("")) {
				if ((company.getText() == null) || company.getText().toString().equals("")) {
					Toast.makeText(this, "快递公司不能为空！", Toast.LENGTH_LONG).show();
				}else {
					Intent resultIntent = new Intent(this,
							CheckResultActivity.class);
					resultIntent.putExtra("orderid", courirnum);
					resultIntent.putExtra("company", com_id);
					resultIntent.putExtra("name", com_name);
					resultIntent.putExtra("where", "c");
					startActivity(resultIntent);
				}
			}else {
				Toast.makeText(CheckActivity.this, "订单号不能为空！",	Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;

		}

	}
		
	/**
	 * Created on the main thread, so lookup replies run there and may touch views. A 0x65 message
	 * whose Express has a company name that is neither empty nor the text null fills the field,
	 * com_id and com_name. A 0x65 message with a blank name, or a 0x66 message, clears only the
	 * field and leaves the previous com_id and com_name.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x65:
				if (msg.obj != null) {
					Express express = (Express) msg.obj;
					if (express.getExpComName() != null
							&& !express.getExpComName().equals("")
							&& !express.getExpComName().equals("null")) {
						company.setText(express.getExpComName());
						com_id = express.getExpComID();
						com_name = express.getExpComName();
					} else {
						company.setText("");
					}
				}
				break;
			case 0x66:
				company.setText("");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A picked company overwrites whatever the lookup filled. A scan result set into orderid goes
	 * through the text watcher like typed input, so a code of ten or more characters also triggers
	 * the lookup. Results other than RESULT_OK change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_COMPANY:
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				// The picker returns the ECID as text.
				this.com_id = Integer.parseInt(data.getStringExtra("com_id"));
				this.com_name = name;
				company.setText(name);
			}
			break;
		case RESULT_SCAN:
			if (resultCode == RESULT_OK) {
				orderid.setText(data.getStringExtra("result"));
			}
			break;
		default:
			break;
		}
	}
	
}
