/*
 * Collects the sender's name, phone and address for a pickup booking and submits it. onCreate
 * reads the company, branch and sender region IDs from the launching intent and creates the
 * progress dialog before init fills the read-only views. The select button leads to LoginActivity
 * or SendSelectActivity, and onNewIntent writes a delivered contact's name, phone and address into
 * the fields. The send button validates the input, shows the progress dialog and calls
 * BookingSendExpress with handler. handler dismisses the dialog and either opens
 * SendSuccess1Activity with the entered values (101) or shows the failure (102).
 */
package com.cydafen.greenant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.BookingSendExpress;
import com.example.greenant.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderWriteActivity extends BaseActivity implements
		OnClickListener {
	private TextView title, head, time;
	private EditText send_name, send_tel, send_addr, send_city;
	private Button back, send, select;
	private ProgressDialog progressDialog;
	/**
	 * Read once in onCreate, each defaulting to -1 when its extra is missing, and passed unchanged
	 * to the booking call.
	 */
	private int ECID, BranchID, SenderProvinceID, SenderCityID, SenderDistrictID;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 101 and 102 both dismiss the progress dialog; 102 shows why the booking failed.
			// This screen stays on the back stack after the success screen opens.
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				Toast.makeText(OrderWriteActivity.this, "发件成功！",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(OrderWriteActivity.this,
						SendSuccess1Activity.class);
				// The success screen gets the displayed title, the time and the header (as
				// "name"), together with the typed sender fields.
				intent.putExtra("title", title.getText());
				intent.putExtra("send_name", send_name.getText().toString());
				intent.putExtra("send_tel", send_tel.getText().toString());
				intent.putExtra("send_addr", send_addr.getText().toString());
				intent.putExtra("time", time.getText());
				intent.putExtra("name", head.getText());
				startActivity(intent);
				break;
			case 102:
				progressDialog.dismiss();
				// An ErrorPack in obj supplies the message; without one a generic failure toast is
				// shown.
				if (msg.obj != null) {
					Toast.makeText(OrderWriteActivity.this,
							((ErrorPack) msg.obj).getMessgage(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(OrderWriteActivity.this, "发件失败！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}

		};
	};

	public void showProgressDialog() {
		// show() comes before setContentView because ProgressDialog installs its own layout when
		// first created, which would replace a content view set earlier.
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_write, 1);

		ECID = getIntent().getIntExtra("ECID", -1);
		BranchID = getIntent().getIntExtra("BranchID", -1);
		SenderProvinceID = getIntent().getIntExtra("SenderProvinceID", -1);
		SenderCityID = getIntent().getIntExtra("SenderCityID", -1);
		SenderDistrictID = getIntent().getIntExtra("SenderDistrictID", -1);
		// Created before any click can reach showProgressDialog or the handler's dismiss calls.
		progressDialog = new ProgressDialog(OrderWriteActivity.this);
		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.bn_order_write_back);
		send = (Button) findViewById(R.id.bn_order_write_send);
		select = (Button) findViewById(R.id.bn_order_write_mid2);
		title = (TextView) findViewById(R.id.tv_order_write_mid1);
		head = (TextView) findViewById(R.id.tv_order_write_mid2);
		time = (TextView) findViewById(R.id.tv_ss_mid22);
		send_name = (EditText) findViewById(R.id.et_order_write_mid3);
		send_tel = (EditText) findViewById(R.id.et_order_write_mid4);
		send_addr = (EditText) findViewById(R.id.et_order_write_mid5);
		send_city = (EditText) findViewById(R.id.et_order_write_mid6);

		title.setText(getIntent().getStringExtra("title"));
		// The header reads name-cname(cphone): for example, extras "A", "B" and "123" give
		// "A-B(123)".
		head.setText(getIntent().getStringExtra("name") + "-"
				+ getIntent().getStringExtra("cname") + "("
				+ getIntent().getStringExtra("cphone") + ")");
		time.setText(getIntent().getStringExtra("rtime"));
		// Sender city is the part of the title before the arrow
		send_city.setText(getIntent()
				.getStringExtra("title")
				.substring(
						0,
						getIntent().getStringExtra("title")
								.indexOf("→")));

		send.setOnClickListener(this);
		select.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		send_name.setText(intent.getStringExtra("LinkmanName"));
		send_tel.setText(intent.getStringExtra("LinkmanMPNo"));
		send_addr.setText(intent.getStringExtra("DetailAddr"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Bottom-bar cases act only when mark differs from the tab's number (0 to 4), starting
			// the target in a cleared task and finishing this screen. For the personal tab, a uid
			// of -101 leads to LoginActivity.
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
				Intent intent2 = new Intent(this, SendActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent2);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				Intent intent3 = new Intent(this, AntMainActivity.class);
				intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent3);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				if (AntApplication.uid != -101) {
					Intent intent4 = new Intent(this, UserCenterActivity.class);
					intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent4);
				} else {
					Intent intent4 = new Intent(this, LoginActivity.class);
					intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent4);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent intent5 = new Intent(this, AllCompanyActivity.class);
				intent5.putExtra("flag", 5);
				intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent5);
				finish();
			}
			break;
		case R.id.bn_order_write_back:
			finish();
			break;
		case R.id.bn_order_write_mid2:
			// A uid of -101 routes through LoginActivity first. Both branches forward where 1,
			// type "select" and the "city" extra this screen was started with.
			if (AntApplication.uid == -101) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("where", 1);
				intent.putExtra("type", "select");
				intent.putExtra("city",
						getIntent().getSerializableExtra("city"));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SendSelectActivity.class);
				intent.putExtra("where", 1);
				intent.putExtra("type", "select");
				intent.putExtra("city",
						getIntent().getSerializableExtra("city"));
				startActivity(intent);
			}
			break;
		case R.id.bn_order_write_send:
			// Accepts 11 digits that start with 1 followed by 3, 5, 7 or 8: "13812345678" passes,
			// while "12812345678" and "1381234567" fail.
			String reg = "^1[3578][0-9]{9}$";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(send_tel.getText().toString());
			// Checks run in the order name, phone empty, phone format, phone length, address; only
			// the first failure is reported.
			if (send_name.getText() == null
					|| send_name.getText().toString().equals("")) {
				Toast.makeText(this, "发件人姓名不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else if (send_tel.getText() == null
					|| send_tel.getText().toString().equals("")) {
				Toast.makeText(this, "发件人电话不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else if (!m.matches()) {
				Toast.makeText(this, "发件人电话号码格式不对！", Toast.LENGTH_SHORT).show();
			} else if (send_tel.getText().toString().length() != 11) {
				Toast.makeText(this, "发件人电话号码应为11位！", Toast.LENGTH_SHORT)
						.show();
			} else if (send_addr.getText() == null
					|| send_addr.getText().toString().equals("")) {
				Toast.makeText(this, "发件人地址不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> parameter = new HashMap<>();
				// Recipient name, phone, address and weight are sent empty. The chosen courier and
				// the recipient region IDs are filled, each defaulting to "-1".
				parameter.put("CourierID",
						String.valueOf(getIntent().getIntExtra("CourierID", -1)));
				parameter.put("RecipientsName", "");
				parameter.put("RecipientsTelNo", "");
				parameter.put("RecipientsAddr", "");
				parameter.put(
						"RecipientsProvinceID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsProvinceID", -1)));
				parameter.put(
						"RecipientsCityID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsCityID", -1)));
				parameter.put(
						"RecipientsDistrictID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsDistrictID", -1)));
				parameter.put("GoodsWeight", "");
				// The dialog is shown before the request starts, is dismissed only by handler's
				// 101 or 102 branch, and ignores touches outside it.
				showProgressDialog();
				BookingSendExpress.bookingSendExpress(ECID, BranchID, send_name
						.getText().toString(), send_tel.getText().toString(),
						SenderProvinceID, SenderCityID, SenderDistrictID,
						send_addr.getText().toString(), parameter, handler);
			}
			break;
		}
	}

}
