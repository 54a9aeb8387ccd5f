/*
 * Shows one courier booking order passed in as a serializable extra, with the sender's name, phone
 * and address. The courier can call the sender or confirm the order through
 * ConformBookingOrderByCourier using the courier uid and the stored order number. The handler then
 * opens CourierCenterActivity and closes this screen on 101, or toasts the ErrorPack message on
 * 102.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.ConformBookingOrderByCourier;
import com.example.greenant.R;

/*
 * 接新订单
 */

public class NewOrderActivity extends Activity implements View.OnClickListener {
	private CourierBookingOrder data;
	private String LvmaeExpressOrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_order);
		// Every later line reads this.data, so the screen expects a CourierBookingOrder under
		// item_info.
		if (getIntent() != null) {
			data = (CourierBookingOrder) getIntent().getSerializableExtra(
					"item_info");
		}
		TextView start = (TextView) findViewById(R.id.tv_start_place);
		TextView des = (TextView) findViewById(R.id.tv_des_place);
		TextView dir = (TextView) findViewById(R.id.tv_dir);
		dir.setText("->");
		// This local named data hides the field, which is why the order is read through this.data.
		TextView data = (TextView) findViewById(R.id.tv4);// 寄件人
		TextView data2 = (TextView) findViewById(R.id.tv5);// 地址
		data.setText(this.data.getSenderCall() + "("
				+ this.data.getSenderMPNo() + ")");
		data2.setText(this.data.getSenderAddr());
		ImageView call = (ImageView) findViewById(R.id.ib);
		call.setOnClickListener(this);
		// Order number kept for the confirm request.
		LvmaeExpressOrderNo = this.data.getLvmaeOrderNo();
		Button back = (Button) findViewById(R.id.bn_new_order_back);
		back.setOnClickListener(this);
		Button sure = (Button) findViewById(R.id.bt);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib:
			// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
			// permission.
			Intent ii = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getSenderMPNo()));
			startActivity(ii);
			break;
		case R.id.bn_new_order_back:
			finish();
			break;
		case R.id.bt:
			// Confirms as the current courier; the reply arrives in handler.
			ConformBookingOrderByCourier.conformBookingOrderByCourier(
					AntApplication.courier_uid, LvmaeExpressOrderNo, handler);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 下载成功的标识设置为101
			case 101:
				// On success this screen is replaced by the courier center.
				{
					Intent is = new Intent(NewOrderActivity.this,
							CourierCenterActivity.class);
					startActivity(is);
					finish();
				}
				break;
			// 错误代码设置为102
			case 102:
				// An error reply without an ErrorPack shows nothing.
				if (msg.obj != null) {
					ErrorPack ep = (ErrorPack) msg.obj;
					Toast.makeText(NewOrderActivity.this, ep.getMessgage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
