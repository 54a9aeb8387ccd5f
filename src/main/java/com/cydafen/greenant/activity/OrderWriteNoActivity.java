/*
 * Collects a sender's name, phone and street address, checks them, and books a pickup with the
 * courier and branch passed in by the launching intent. The recipient's address and region IDs
 * also come from that intent. onClick validates the form, shows the progress dialog and hands
 * everything plus handler to BookingSendExpress. handler then reacts on the main thread: on
 * success it opens SendSuccessActivity with the order number and the entered details; on failure
 * it shows a toast. onNewIntent can refill the sender fields from a later intent while the
 * activity is alive.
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
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.BookingSendExpress;
import com.example.greenant.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderWriteNoActivity extends BaseActivity implements
		View.OnClickListener {

	private Button back, send, select;
	private EditText send_name, send_addr, send_city;
	private TextView name, title;
	private EditText send_tel;
	/**
	 * Region and company IDs read once in onCreate; each is -1 when the launching intent lacks
	 * that extra, and they are sent as they are.
	 */
	private int ECID, BranchID, SenderProvinceID, SenderCityID,
			SenderDistrictID;
	private ProgressDialog progressDialog;

	/**
	 * Content view and outside-touch rule are set after show(), so the dialog is already showing
	 * when they are applied.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_write1, 1);
		init();
		ECID = getIntent().getIntExtra("ECID", -1);
		BranchID = getIntent().getIntExtra("BranchID", -1);
		SenderProvinceID = getIntent().getIntExtra("SenderProvinceID", -1);
		SenderCityID = getIntent().getIntExtra("SenderCityID", -1);
		SenderDistrictID = getIntent().getIntExtra("SenderDistrictID", -1);

		progressDialog = new ProgressDialog(OrderWriteNoActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		send_name.setText(intent.getStringExtra("LinkmanName"));
		send_tel.setText(intent.getStringExtra("LinkmanMPNo"));
		send_addr.setText(intent.getStringExtra("DetailAddr"));
	}

	/**
	 * Must run before onNewIntent or a click can arrive, because both read the views it looks up;
	 * the "name" and "title" extras are only read here.
	 */
	private void init() {
		back = (Button) findViewById(R.id.bn_order_write_back);
		send = (Button) findViewById(R.id.bn_order_write_send); 
		title = (TextView) findViewById(R.id.tv_order_write_mid1);
		select = (Button) findViewById(R.id.bn_order_write_mid2);
		name = (TextView) findViewById(R.id.tv_order_write_mid2);
		send_name = (EditText) findViewById(R.id.et_order_write_mid3);
		send_tel = (EditText) findViewById(R.id.et_order_write_mid4);
		send_addr = (EditText) findViewById(R.id.et_order_write_mid5);
		send_city = (EditText) findViewById(R.id.et_order_write_mid6);

		send.setOnClickListener(this);
		select.setOnClickListener(this);
		back.setOnClickListener(this);

		name.setText(getIntent().getStringExtra("name"));

		title.setText(getIntent().getStringExtra("title"));

		// the sender city is the part of the title before the arrow
		send_city
				.setText(getIntent().getStringExtra("title").substring(
						0,
						getIntent().getStringExtra("title").indexOf("→")));
	}

	/**
	 * On 101 msg.obj holds the number string that is passed on as "num"; 102 shows the failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				String num = (String) msg.obj;
				Toast.makeText(OrderWriteNoActivity.this, "发件成功！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(OrderWriteNoActivity.this,
						SendSuccessActivity.class);
				intent.putExtra("title", title.getText());
				intent.putExtra("name", name.getText());
				intent.putExtra("num", num);
				intent.putExtra("send_name", send_name.getText().toString());
				intent.putExtra("send_tel", send_tel.getText().toString());
				// The address passed on is the city text followed directly by the detail address,
				// with no separator.
				intent.putExtra("send_addr", send_city.getText().toString()
						+ send_addr.getText().toString());
				startActivity(intent);
				break;
			case 102:
				progressDialog.dismiss();
				// The server error message is shown when the failure carries an ErrorPack;
				// otherwise a generic failure toast appears.
				if (msg.obj != null) {
					Toast.makeText(OrderWriteNoActivity.this,
							((ErrorPack) msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OrderWriteNoActivity.this, "发件失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Each bottom-bar case does nothing when mark already equals that tab's index;
			// otherwise it clears the whole task so the target becomes its only activity, then
			// finishes this one.
			if (mark != 0) {
				intent = new Intent(OrderWriteNoActivity.this,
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
				intent = new Intent(OrderWriteNoActivity.this,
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
				intent = new Intent(OrderWriteNoActivity.this,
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
				// A uid of -101 sends the personal tab to LoginActivity instead of
				// UserCenterActivity.
				if (AntApplication.uid != -101) {
					intent = new Intent(OrderWriteNoActivity.this,
							UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					intent = new Intent(OrderWriteNoActivity.this,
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
				intent = new Intent(OrderWriteNoActivity.this,
						AllCompanyActivity.class);
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.bn_order_write_back:
			finish();
			break;

		case R.id.bn_order_write_mid2:
			// Both branches pass the same type, where and city extras; only the target differs,
			// LoginActivity when uid is -101.
			if (AntApplication.uid == -101) {
				intent = new Intent(OrderWriteNoActivity.this,
						LoginActivity.class);
				intent.putExtra("type", "select");
				intent.putExtra("where", 0);
				intent.putExtra("city", getIntent().getSerializableExtra("city"));
				startActivity(intent);
			} else {
				intent = new Intent(OrderWriteNoActivity.this,
						SendSelectActivity.class);
				intent.putExtra("type", "select");
				intent.putExtra("where", 0);
				intent.putExtra("city", getIntent().getSerializableExtra("city"));
				startActivity(intent);
			}
			break;

		case R.id.bn_order_write_send:
			// Accepts 11 digits starting with 1 then 3, 5, 7 or 8: "13912345678" passes,
			// "16912345678" fails.
			String reg = "^1[3578][0-9]{9}$";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(send_tel.getText().toString());

			// Checks run in order and only the first failure is shown; the length check comes
			// before the regex so a wrong length gets its own message.
			if (send_name.getText() == null
					|| send_name.getText().toString().equals("")) {
				Toast.makeText(OrderWriteNoActivity.this, "发件人姓名不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (send_tel.getText() == null
					|| send_tel.getText().toString().equals("")) {
				Toast.makeText(OrderWriteNoActivity.this, "发件人电话不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (send_tel.getText().toString().length() != 11) {
				Toast.makeText(OrderWriteNoActivity.this, "手机号码应为11位数！",
						Toast.LENGTH_SHORT).show();
			} else if (!matcher.matches()) {
				Toast.makeText(OrderWriteNoActivity.this, "手机号码格式不对！",
						Toast.LENGTH_SHORT).show();
			} else if (send_addr.getText() == null
					|| send_addr.getText().toString().equals("")) {
				Toast.makeText(OrderWriteNoActivity.this, "发件人地址不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				// Recipient name, phone and goods weight are sent as empty strings, and missing
				// recipient region IDs become "-1".
				map.put("RecipientsName", "");
				map.put("RecipientsTelNo", "");
				map.put("RecipientsAddr",
						getIntent().getStringExtra("RecipientsAddr"));
				map.put("RecipientsProvinceID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsProvinceID", -1)));
				map.put("RecipientsCityID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsCityID", -1)));
				map.put("RecipientsDistrictID",
						String.valueOf(getIntent().getIntExtra(
								"RecipientsDistrictID", -1)));
				map.put("GoodsWeight", "");

				// The dialog is dismissed when the handler receives 101 or 102.
				showProgressDialog();
				BookingSendExpress.bookingSendExpress(ECID, BranchID, send_name
						.getText().toString(), send_tel.getText().toString(),
						SenderProvinceID, SenderCityID, SenderDistrictID,
						send_addr.getText().toString(), map, handler);
			}
			break;
		}
	}
}
