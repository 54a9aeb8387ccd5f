/*
 * Lets the user rate a finished order on three rating bars and submit the ratings for the order ID
 * passed in the launching intent. Moving any of those bars rewrites the matching label with a
 * satisfaction word. The commit button shows the progress dialog and passes the three progress
 * values and handler to EvaluateLvmaeExpressOrder. handler closes the dialog and either finishes
 * the screen on success or shows a failure toast so the user can submit again.
 */
package com.cydafen.greenant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.http.EvaluateLvmaeExpressOrder;
import com.example.greenant.R;

public class PingActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progressDialog;

	private RatingBar rb, rb1, rb2, rb3;

	/**
	 * ID sent with the evaluation; -101 when the launching intent has no "ordernoID" extra.
	 */
	private int ordernoID;
	private String orderNo;

	private TextView courier_pingjia_tv21, courier_pingjia_tv31,
			courier_pingjia_tv41;

	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success closes this screen; the 102 failure case leaves it open with the ratings as
			// they were.
			case 101:
				progressDialog.dismiss();
				Toast.makeText(PingActivity.this, "评价成功！", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 102:
				progressDialog.dismiss();
				Toast.makeText(PingActivity.this, "评价失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.courier_pingjia, 3);

		// With no intent the screen finishes at once and none of the views, listeners or the
		// progress dialog are set up.
		if (getIntent() == null) {
			Toast.makeText(PingActivity.this, "订单号不存在！", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			orderNo = getIntent().getStringExtra("orderno");
			ordernoID = getIntent().getIntExtra("ordernoID", -101);

			Button back = (Button) findViewById(R.id.bn_courier_pingjia_back);
			Button commit = (Button) findViewById(R.id.courier_pingjia_commit);
			progressDialog = new ProgressDialog(PingActivity.this);
			rb = (RatingBar) findViewById(R.id.courier_pingjia_rb1);
			rb1 = (RatingBar) findViewById(R.id.courier_pingjia_rb2);
			rb2 = (RatingBar) findViewById(R.id.courier_pingjia_rb3);
			rb3 = (RatingBar) findViewById(R.id.courier_pingjia_rb4);
			courier_pingjia_tv21 = (TextView) findViewById(R.id.courier_pingjia_tv21);
			courier_pingjia_tv31 = (TextView) findViewById(R.id.courier_pingjia_tv31);
			courier_pingjia_tv41 = (TextView) findViewById(R.id.courier_pingjia_tv41);

			back.setOnClickListener(this);
			commit.setOnClickListener(this);

			rb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar arg0, float arg1,
						boolean arg2) {
					// Thresholds sit 0.1 below each whole star so float ratings near a boundary
					// still fall in the right band: 4.0 gives "很满意", 5.0 gives "非常满意", 3.0 "一般",
					// 2.0 "差", and anything below 1.9, including 0, "很差". The same bands apply to
					// all three bars.
					if (arg1 >= 3.9 && arg1 < 4.9) {
						courier_pingjia_tv21.setText("很满意");
					} else if (arg1 >= 4.9) {
						courier_pingjia_tv21.setText("非常满意");
					} else if (arg1 >= 2.9 && arg1 < 3.9) {
						courier_pingjia_tv21.setText("一般");
					} else if (arg1 >= 1.9 && arg1 < 2.9) {
						courier_pingjia_tv21.setText("差");
					} else {
						courier_pingjia_tv21.setText("很差");
					}
				}
			});

			// Same bands as rb1, written to the second label.
			rb2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar arg0, float arg1,
						boolean arg2) {
					if (arg1 >= 3.9 && arg1 < 4.9) {
						courier_pingjia_tv31.setText("很满意");
					} else if (arg1 >= 4.9) {
						courier_pingjia_tv31.setText("非常满意");
					} else if (arg1 >= 2.9 && arg1 < 3.9) {
						courier_pingjia_tv31.setText("一般");
					} else if (arg1 >= 1.9 && arg1 < 2.9) {
						courier_pingjia_tv31.setText("差");
					} else {
						courier_pingjia_tv31.setText("很差");
					}
				}
			});

			// Same bands again, written to the third label.
			rb3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar arg0, float arg1,
						boolean arg2) {
					if (arg1 >= 3.9 && arg1 < 4.9) {
						courier_pingjia_tv41.setText("很满意");
					} else if (arg1 >= 4.9) {
						courier_pingjia_tv41.setText("非常满意");
					} else if (arg1 >= 2.9 && arg1 < 3.9) {
						courier_pingjia_tv41.setText("一般");
					} else if (arg1 >= 1.9 && arg1 < 2.9) {
						courier_pingjia_tv41.setText("差");
					} else {
						courier_pingjia_tv41.setText("很差");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Bottom-bar cases match OrderWriteNoActivity: skip when mark equals the tab index,
			// otherwise clear the task, open the target and finish; a uid of -101 routes the
			// personal tab to LoginActivity.
			if (mark != 0) {
				intent = new Intent(PingActivity.this, CheckActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.tog_main_send:
		case R.id.rl_send:
			if (mark != 1) {
				intent = new Intent(PingActivity.this, SendActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.tog_main_home:
		case R.id.rl_home:
			if (mark != 2) {
				intent = new Intent(PingActivity.this, AntMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				if (AntApplication.uid != -101) {
					intent = new Intent(PingActivity.this,
							UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					intent = new Intent(PingActivity.this, LoginActivity.class);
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
				intent = new Intent(PingActivity.this,
						AllCompanyActivity.class);
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.bn_courier_pingjia_back:
			finish();
			break;

		case R.id.courier_pingjia_commit:
			showProgressDialog();
			// The values sent are getProgress() integers of rb1, rb2 and rb3 as strings, not the
			// float ratings used for the labels; the dialog stays up until handler receives 101 or
			// 102.
			EvaluateLvmaeExpressOrder.evaluateLvmaeExpressOrder(ordernoID,
					String.valueOf(rb1.getProgress()),
					String.valueOf(rb2.getProgress()),
					String.valueOf(rb3.getProgress()), handler);
			break;
		}
	}

}
