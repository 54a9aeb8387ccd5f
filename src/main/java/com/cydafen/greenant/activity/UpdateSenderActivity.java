/*
 * Edits an existing saved sender address. The launching intent prefills the name, phone, street
 * address, city label and address id, and a region picked later arrives through onNewIntent.
 * Pressing save validates the fields in order, builds a request map and passes it, with the
 * address id and the handler, to ComUsedAddr.modifyComUsedAddr. The handler's 101 and 102 cases
 * close the progress dialog opened before the request, then either move on to SendSelectActivity
 * or show the error. The remaining click cases switch to the bottom tab screens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.ComUsedAddr;
import com.example.greenant.R;

import java.util.HashMap;

/**
 * 修改发件人
 */
public class UpdateSenderActivity extends BaseActivity implements
		View.OnClickListener {
	private Button back, save;
	private TextView city;
	private EditText etName, etPhone, etAdress;
	/**
	 * Set only by onNewIntent; a non-null cname is what makes save include the province, city and
	 * district IDs.
	 */
	private String cname, aname;
	private TextView tv_city;
	private ProgressDialog progressDialog;
	/**
	 * Handed to SendSelectActivity on success; its distId is updated only when onNewIntent runs.
	 */
	private Province.City citys = new Province.City();
	/**
	 * The region IDs come from onNewIntent and default to 0 when an extra is absent; addr_id comes
	 * from the launching intent.
	 */
	int pro_id, area_id, city_id, addr_id;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 修改成功
				progressDialog.dismiss();
				Toast.makeText(UpdateSenderActivity.this, "修改发件人成功！", Toast.LENGTH_SHORT)
						.show();
				// Passes on the caller's "where" value, or -1 when the launching intent had none,
				// plus the region object, then finishes so back does not return here.
				Intent intent = new Intent(UpdateSenderActivity.this,
						SendSelectActivity.class);
				intent.putExtra("where",
						getIntent().getIntExtra("where", -1));
				intent.putExtra("city", citys);
				startActivity(intent);
				finish();
				break;
			case 102:
				progressDialog.dismiss();
				// An ErrorPack in obj supplies the message shown; with no obj a generic failure
				// text is used instead.
				if (msg.obj != null) {
					Toast.makeText(UpdateSenderActivity.this,
							((ErrorPack) msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpdateSenderActivity.this, "修改发件人失败！", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			}
		}
	};

	public void showProgressDialog() {
		// setContentView is called after show() so the loading layout replaces the content the
		// dialog sets up when first shown; touches outside then do not dismiss it.
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentView(R.layout.update_sender, 3);
		init();
		etName.setText(getIntent().getStringExtra("LinkmanName"));
		etPhone.setText(getIntent().getStringExtra("LinkmanMPNo"));
		etAdress.setText(getIntent().getStringExtra("DetailAddr"));
		// 获得焦点时隐藏提示文字，失去焦点时恢复
		etAdress.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				EditText tView = (EditText) arg0;
				// The hint is parked in the view's tag while the field has focus and read back
				// from the tag on blur, so restoring depends on focus having been gained first.
				if (arg1) {
					String value = tView.getHint().toString();
					tView.setTag(value);
					tView.setHint("");
				} else {
					String string = tView.getTag().toString();
					tView.setHint(string);
				}
			}
		});
		// 地址id
		addr_id = getIntent().getIntExtra("addr_id", 0);
		// The city label starts with the launching intent's text and changes only when onNewIntent
		// gets both names.
		tv_city.setText(getIntent().getStringExtra("city"));
	};

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			cname = intent.getStringExtra("cname");
			pro_id = intent.getIntExtra("proid", 0);
			area_id = intent.getIntExtra("area_id", 0);
			aname = intent.getStringExtra("aname");
			city_id = intent.getIntExtra("city_id", 0);
			citys.distId = area_id;

			// Both names must be present; they are joined with no separator.
			if (cname != null && aname != null) {
				tv_city.setText(cname + aname);
			}
		}
	}

	private void init() {
		back = (Button) findViewById(R.id.bn_add_sender_back);
		city = (TextView) findViewById(R.id.tv_add_sender_mid3);
		etName = (EditText) findViewById(R.id.et_add_sender_mid1);
		etPhone = (EditText) findViewById(R.id.et_add_sender_mid2);
		etAdress = (EditText) findViewById(R.id.et_add_sender_mid4);
		tv_city = (TextView) findViewById(R.id.tv_city);
		// Created once here and reused for every save request.
		progressDialog = new ProgressDialog(this);
		back.setOnClickListener(this);
		save = (Button) findViewById(R.id.bn_add_sender_save);
		save.setOnClickListener(this);
		RelativeLayout rl_city = (RelativeLayout) findViewById(R.id.rl_add_sender_mid3);
		rl_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_add_sender_back:
			finish();
			break;
		case R.id.rl_add_sender_mid3:
			Intent intent = new Intent(this, ProSelectActivity.class);
			intent.putExtra("where", 6);
			startActivity(intent);
			break;

		case R.id.bn_add_sender_save:
			// Checks run in this order, and the first failure shows its toast and breaks out of
			// the switch, so no request is sent.
			if (etName.getText().toString() == null
					|| etName.getText().toString().equals("")) {
				Toast.makeText(this, "联系人姓名不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (etPhone.getText().toString() == null
					|| etPhone.getText().toString().equals("")) {
				Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The phone must be exactly 11 characters starting with "1": "13800000000" passes, a
			// 10-digit number stops here, and "23800000000" stops at the next check.
			if (etPhone.getText().toString().length() != 11) {
				Toast.makeText(this, "手机号码应为11位数！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!etPhone.getText().toString().startsWith("1")) {
				Toast.makeText(this, "手机号码格式不对！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (tv_city.getText().toString() == null
					|| tv_city.getText().toString().equals("")) {
				Toast.makeText(this, "城市不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (etAdress.getText().toString() == null
					|| etAdress.getText().toString().equals("")) {
				Toast.makeText(this, "街道地址不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 联系人姓名--LinkmanName，联系人电话--LinkmanMPNo，门牌号--DetailAddr
			HashMap<String, String> map = new HashMap<String, String>();
			// Name, phone and detail address go into the request map, and the region once it
			// has been picked again.
			map.put("LinkmanName", etName.getText().toString());
			map.put("LinkmanMPNo", etPhone.getText().toString());
			map.put("DetailAddr", etAdress.getText().toString());
			// Region IDs are sent only once onNewIntent has delivered a cname; otherwise only
			// name, phone and address go into the map.
			if (cname != null) {
				map.put("ProvinceID", String.valueOf(pro_id));
				map.put("CityID", String.valueOf(city_id));
				map.put("DistrictID", String.valueOf(area_id));
			}

			// The dialog is shown before the call and closed in the handler's 101 or 102 case.
			showProgressDialog();
			// addr_id：地址id，map：发件人信息
			ComUsedAddr.modifyComUsedAddr(addr_id, 0, map, handler);
			break;

		// Each tab case navigates only when mark differs from that tab's number (0 to 4), so
		// tapping the current tab does nothing; the flags start the target in a fresh task, and
		// this screen finishes.
		case R.id.rl_check:
		case R.id.tog_main_check:
			if (mark != 0) {
				Intent intent7 = new Intent(this, CheckActivity.class);
				intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
				startActivity(intent7);
				finish();
			}
			break;

		case R.id.rl_send:
		case R.id.tog_main_send:
			if (mark != 1) {
				Intent intent2 = new Intent(this, SendActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
				startActivity(intent2);
				finish();
			}
			break;

		case R.id.rl_home:
		case R.id.tog_main_home:
			if (mark != 2) {
				Intent intent6 = new Intent(this, AntMainActivity.class);
				intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
				startActivity(intent6);
				finish();
			}
			break;

		case R.id.rl_personal:
		case R.id.tog_main_personal:
			if (mark != 3) {
				// When uid equals -101, the personal tab opens LoginActivity instead of
				// UserCenterActivity.
				if (AntApplication.uid != -101) {
					Intent intent17 = new Intent(this, UserCenterActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
					startActivity(intent17);
				} else {
					Intent intent17 = new Intent(this, LoginActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
					startActivity(intent17);
				}
				finish();
			}

			break;

		case R.id.rl_all:
		case R.id.tog_main_mails:
			if (mark != 4) {
				Intent intent5 = new Intent(this, AllCompanyActivity.class);
				intent5.putExtra("flag", 5);
				intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清除Activity栈并创建一个新的任务实例
				startActivity(intent5);
				finish();
			}
			break;
		}
	}
}
