/*
 * Collects a sender's name, phone, region and street address and saves them as a sending address.
 * The region comes back through onNewIntent after the province picker chain, which fills the ids
 * and the city label. Save runs the checks in order and shows the first failure as a toast. Only
 * when every check passes does it show the loading dialog and hand the fields and the handler to
 * ComUsedAddr.addComUsedAddr. The handler then dismisses the dialog: on 101 it reports success and
 * finishes; on 102 it shows the server's ErrorPack message or a default one.
 */
package com.cydafen.greenant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.ComUsedAddr;
import com.example.greenant.R;

/**
 * 添加发件人：姓名、电话、省市区（经 ProSelectActivity where=3 选出）、街道地址
 */
public class AddSenderActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etName, etPhone, etAdress;
	private TextView tv_city;
	private ProgressDialog progressDialog;
	/**
	 * Stay 0 until a region is picked; they are sent as they stand with the address.
	 */
	int pro_id, city_id, area_id;

	/**
	 * Receives the reply to the add request on the main thread: 101 is success, 102 is failure
	 * with an optional ErrorPack.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				Toast.makeText(AddSenderActivity.this, "添加发件人成功！",
						Toast.LENGTH_SHORT).show();
				// MyMessageActivity (where 2) finished itself on the way here, so it is opened
				// again to show the new address; SendSelectActivity reloads on its own.
				if (getIntent().getIntExtra("where", -1) == 2) {
					startActivity(new Intent(AddSenderActivity.this,
							MyMessageActivity.class));
				}
				finish();
				break;
			case 102:
				progressDialog.dismiss();
				if (msg.obj != null) {
					Toast.makeText(AddSenderActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddSenderActivity.this, "添加发件人失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public void showProgressDialog() {
		progressDialog.show();
		// Called after show() so the custom loading layout replaces the one ProgressDialog builds
		// when it is first shown.
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.add_sender, 3);
		etName = (EditText) findViewById(R.id.et_add_sender_mid1);
		etPhone = (EditText) findViewById(R.id.et_add_sender_mid2);
		etAdress = (EditText) findViewById(R.id.et_add_sender_mid4);
		tv_city = (TextView) findViewById(R.id.tv_city);
		progressDialog = new ProgressDialog(this);
		findViewById(R.id.bn_add_sender_back).setOnClickListener(this);
		findViewById(R.id.bn_add_sender_save).setOnClickListener(this);
		findViewById(R.id.rl_add_sender_mid3).setOnClickListener(this);
	}

	/**
	 * AreaSelectActivity (where 3) reports the picked region here; this screen is singleTask.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pro_id = intent.getIntExtra("proid", 0);
		city_id = intent.getIntExtra("city_id", 0);
		area_id = intent.getIntExtra("area_id", 0);
		tv_city.setText(intent.getStringExtra("cname")
				+ intent.getStringExtra("aname"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_add_sender_back:
			finish();
			break;
		case R.id.rl_add_sender_mid3:
			Intent intent = new Intent(this, ProSelectActivity.class);
			intent.putExtra("where", 3);
			startActivity(intent);
			break;
		case R.id.bn_add_sender_save:
			String name = etName.getText().toString();
			String phone = etPhone.getText().toString();
			// Checks run in order and stop at the first failure, e.g. "1381234567" (10 digits)
			// fails the length check, and "23812345678" passes length but fails the leading "1"
			// check.
			if (name.equals("")) {
				Toast.makeText(this, "联系人姓名不能为空！", Toast.LENGTH_SHORT).show();
			} else if (phone.equals("")) {
				Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
			} else if (phone.length() != 11) {
				Toast.makeText(this, "手机号码应为11位数！", Toast.LENGTH_SHORT).show();
			} else if (!phone.startsWith("1")) {
				Toast.makeText(this, "手机号码格式不对！", Toast.LENGTH_SHORT).show();
			} else if (tv_city.getText().toString().equals("")) {
				Toast.makeText(this, "城市不能为空！", Toast.LENGTH_SHORT).show();
			} else if (etAdress.getText().toString().equals("")) {
				Toast.makeText(this, "街道地址不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown before the request so that both handler branches have it
				// open to dismiss.
				showProgressDialog();
				ComUsedAddr.addComUsedAddr(ComUsedAddr.TYPE_SEND_ADDR, name,
						phone, pro_id, city_id, area_id, etAdress.getText()
								.toString(), handler);
			}
			break;
		default:
			// 底部导航
			super.onClick(v);
			break;
		}
	}
}
