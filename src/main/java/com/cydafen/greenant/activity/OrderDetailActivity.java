/*
 * Shows one booked pickup order and lets the user bind an express number to it. init reads the
 * GeneralBookingOrder from the "orderinfo" extra, fills the route header and the sender and
 * courier views, and wires the buttons. The number field can be typed, filled by the QR scanner
 * through onActivityResult, or filled from the voice dialog. The bind button passes the order's
 * ID, the typed number and handler to BindExpressOrderNo. handler reacts to what 101 by opening
 * PingActivity and closing this screen, and to 102 by showing the error; the bottom-bar cases in
 * onClick switch to the other main sections.
 */
package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.http.BindExpressOrderNo;
import com.cydafen.greenant.view.VoiceDialog;
import com.example.greenant.R;

public class OrderDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The booking passed in as the "orderinfo" extra; init fills the views from it and the bind
	 * click reads its LvmaeExpressOrderID.
	 */
	GeneralBookingOrder data;
	private EditText etNum;
	private TextView tvHead, tvOrderNum, tvSender, tvAddress, tvCourier,
			tvMails, tvCheck, tvSend, tvHome, tvPersonal, tv_ec, tv;
	/**
	 * Request code for the scanner; onActivityResult matches it to know the returned intent
	 * carries a scanned number.
	 */
	private static final int RESULT_SCAN = 2;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 101 counts as a successful bind and 102 as a failure; any other code is
			// ignored.
			switch (msg.what) {
			case 101:

				Toast.makeText(OrderDetailActivity.this, "绑定成功！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(OrderDetailActivity.this,
						PingActivity.class);
				// Forwards the ordernoID extra this screen was started with, or -1 when it is
				// absent; finishing removes this screen, so going back from PingActivity does not
				// land here.
				intent.putExtra("ordernoID", getIntent().getIntExtra("ordernoID", -1));
				startActivity(intent);
				finish();
				break;
			case 102:
				// An ErrorPack in obj supplies the message to show; without one a generic failure
				// toast is used.
				if (msg.obj != null) {
					Toast.makeText(OrderDetailActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OrderDetailActivity.this, "绑定失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_detail, 3);
		init();
	}

	private void init() {
		if (getIntent() == null) {
			Toast.makeText(OrderDetailActivity.this, "无发件信息！",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		data = (GeneralBookingOrder) getIntent().getSerializableExtra(
				"orderinfo");

		final Button back = (Button) findViewById(R.id.bn_order_detail_back);
		final Button bangding = (Button) findViewById(R.id.bn_order_detail_bangding);
		final Button sound = (Button) findViewById(R.id.bn_check_yuyin);

		etNum = (EditText) findViewById(R.id.et_check_danhao);
		// Hide the hint while the field has focus and restore it afterwards
		etNum.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				EditText textView = (EditText) arg0;
				// The hint is kept in the view's tag when focus arrives, so the focus-loss branch
				// can put the same text back.
				if (arg1) {
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					String hint = textView.getTag().toString();
					textView.setHint(hint);
				}
			}
		});

		tvHead = (TextView) findViewById(R.id.tv_order_detail_mid11);
		// Route header: for example, sender city Shanghai and recipient city Beijing give
		// "Shanghai→Beijing".
		tvHead.setText(data.getSenderCity() + "→"
				+ data.getRecipientCity());

		tvOrderNum = (TextView) findViewById(R.id.tv_order_detail_mid12);
		tvOrderNum.setText("订单号：" + data.getLvmaeOrderNo());

		tvCourier = (TextView) findViewById(R.id.tv_order_detail_mid36);
		tv_ec = (TextView) findViewById(R.id.tv_order_detail_mid31);

		tvSender = (TextView) findViewById(R.id.tv_order_detail_mid34);
		tvSender.setText(data.getSenderName() + "(" + data.getSenderMPNo()
				+ ")");
		tvAddress = (TextView) findViewById(R.id.tv_order_detail_mid35);
		tvAddress.setText(data.getSenderAddr());

		tv = (TextView) findViewById(R.id.tv_order_detail_mid32);

		// With a courier name, shows it with the courier's phone and the company name from the
		// "ecname" extra. With a null or empty name, the label and courier line are hidden and the
		// company line becomes a gray no-courier notice.
		if (data.getCourierName() != null && !data.getCourierName().equals("")) {
			tvCourier.setText(data.getCourierName() + "("
					+ data.getCourierMPNo() + ")");
			tv_ec.setText(getIntent().getStringExtra("ecname"));
		} else {
			tv.setVisibility(View.GONE);
			tvCourier.setVisibility(View.GONE);
			tv_ec.setText("无快递员信息");
			tv_ec.setTextColor(Color.GRAY);
		}

		tvCheck = (TextView) findViewById(R.id.tv_main_1);
		tvSend = (TextView) findViewById(R.id.tv_main_2);
		tvHome = (TextView) findViewById(R.id.tv_main_3);
		tvPersonal = (TextView) findViewById(R.id.tv_main_4);
		tvMails = (TextView) findViewById(R.id.tv_main_5);

		back.setOnClickListener(this);
		bangding.setOnClickListener(this);
		sound.setOnClickListener(this);
		
		Button btnScan = (Button) findViewById(R.id.bn_order_detail_saomiao);
		btnScan.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(OrderDetailActivity.this,
						ScanQRActivity.class);
				// The scanner's result comes back through onActivityResult under RESULT_SCAN.
				startActivityForResult(openCameraIntent, RESULT_SCAN);
			}
		});
		
		Button btnVoice = (Button) findViewById(R.id.bn_check_yuyin);
		btnVoice.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceDialog dialog = new VoiceDialog(OrderDetailActivity.this, R.style.MyDialog);
				// Whatever text the voice dialog reports on dismissal replaces the number field's
				// contents.
				dialog.setListener(new VoiceDialog.OnDialogDismiss() {
					@Override
					public void onDismiss(String content) {
						etNum.setText(content);
					}
				});
				dialog.show();
			}
		});	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tog_main_check:
		case R.id.rl_check:
			// Each bottom-bar case acts only when mark differs from that tab's number (0 check, 1
			// send, 2 home, 3 personal, 4 all companies). It starts the target in a cleared task
			// and finishes this screen.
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
				// A uid of -101 sends the user to LoginActivity instead of the user center.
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
		
		case R.id.bn_check_yuyin:
			Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.mydialog);
			dialog.show();
			break;

		case R.id.bn_order_detail_back:
			finish();
			break;
		case R.id.bn_order_detail_bangding:
			if (etNum.getText().toString() == null
					|| etNum.getText().toString().equals("")) {
				Toast.makeText(this, "订单号不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// The call receives handler, whose 101 and 102 branches report the bind outcome.
				BindExpressOrderNo.bindExpressOrderNo(data.LvmaeExpressOrderID,
						etNum.getText().toString(), handler);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_SCAN:
			// Only an OK result fills the field, using the "result" extra; a cancelled scan leaves
			// the typed text unchanged.
			if (resultCode == RESULT_OK) {
				etNum.setText(data.getStringExtra("result"));
			}
			break;
		default:
			break;
		}
	}
}
