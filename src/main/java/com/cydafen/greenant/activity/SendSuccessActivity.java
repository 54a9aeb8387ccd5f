/*
 * Shows the success screen after an order is placed and binds that order to the general user. The
 * order number comes from the "num" extra and is sent along with a handler. Apart from that bind
 * call, the screen works like the time-showing variant: onCreate hides the title, inflates
 * send_success and runs init, which fills header and sender text from extras. init also wires the
 * back and confirm buttons and a five-toggle bottom bar. Toggles and labels are kept in
 * index-aligned lists so that selecting one resets the others.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydafen.greenant.http.BindBookingOrderToGeneralUser;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class SendSuccessActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private Button back,send;
	private TextView tvCheck,tvSend,tvHome,tvPersonal,tvMails,
	head1,head2,send_name,send_addr;
	private ToggleButton togCheck,togSend,togHome,togPersonal,togMails;
	/**
	 * Index-aligned with togButtons; setCheckedStatus relies on label i matching toggle i.
	 */
	private List<TextView> tvLists;
	private List<ToggleButton> togButtons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since a window feature cannot be requested after content is
		// added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.send_success);
		init();
		// The bind request is sent after init, so the views are already set up by the time any
		// reply is posted.
		String orderNo=getIntent().getStringExtra("num");
		BindBookingOrderToGeneralUser.bindBookingOrderToGeneralUser(orderNo,handler);
	}

	/**
	 * Created with the no-argument constructor when the activity is built, so it uses the main
	 * thread's looper. Its switch has only a default branch, so every reply from the bind call is
	 * dropped.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			
		}
	};
	private void init(){
		head1 = (TextView)findViewById(R.id.tv_ss_mid1);
		head2 = (TextView)findViewById(R.id.tv_ss_mid2);
		send_name = (TextView)findViewById(R.id.tv_ss_mid32);
		send_addr = (TextView)findViewById(R.id.tv_ss_mid33);
		// Each extra replaces the layout's default text only when it is not null.
		if(getIntent().getStringExtra("name")!=null)
		{
			head2.setText(getIntent().getStringExtra("name"));
		}
		if(getIntent().getStringExtra("title")!=null)
		{
			head1.setText(getIntent().getStringExtra("title"));
		}
		if(getIntent().getStringExtra("send_name")!=null)
		{
			// Shows the sender as name followed by phone in brackets; for example, "A" and "123"
			// give "A(123)".
			send_name.setText(getIntent().getStringExtra("send_name")+"("+getIntent().getStringExtra("send_tel")+")");
		}
		if(getIntent().getStringExtra("send_addr")!=null)
		{
			send_addr.setText(getIntent().getStringExtra("send_addr"));
		}
		back = (Button)findViewById(R.id.bn_send_success_back);
		send = (Button)findViewById(R.id.bn_send_success);
		tvCheck = (TextView)findViewById(R.id.tv_main_1);
		tvSend = (TextView)findViewById(R.id.tv_main_2);
		tvHome = (TextView)findViewById(R.id.tv_main_3);
		tvPersonal = (TextView)findViewById(R.id.tv_main_4);
		tvMails = (TextView)findViewById(R.id.tv_main_5);
		
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);
		
		togCheck = (ToggleButton) findViewById(R.id.tog_main_check);
		togSend = (ToggleButton) findViewById(R.id.tog_main_send);
		togHome = (ToggleButton) findViewById(R.id.tog_main_home);
		togPersonal = (ToggleButton) findViewById(R.id.tog_main_personal);
		togMails = (ToggleButton) findViewById(R.id.tog_main_mails);
		
		togButtons = new ArrayList<ToggleButton>();
		togButtons.add(togCheck);
		togButtons.add(togSend);
		togButtons.add(togHome);
		togButtons.add(togPersonal);
		togButtons.add(togMails);
		
		// Registered last so no checked-change callback can run before tvLists and togButtons are
		// complete.
		for(int i = 0 ; i < togButtons.size() ; i++){
			togButtons.get(i).setOnCheckedChangeListener(this);
		}
		
		back.setOnClickListener(this);
		send.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_send_success_back:
			// Back just closes this screen; the confirm button below opens the main screen first.
			finish();
			break;
		case R.id.bn_send_success:
			Intent intent = new Intent(this,AntMainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reacts only when a toggle becomes checked. The unchecks issued by setCheckedStatus
		// arrive with isChecked false and are ignored, which avoids recursive navigation.
		if(isChecked){
			this.setCheckedStatus(buttonView);
			switch (buttonView.getId()) {
			case R.id.tog_main_check:
				Intent intent1 = new Intent(this,SendActivity.class);
				startActivity(intent1);
				this.finish();
				break;
			case R.id.tog_main_send:
				Intent intent2 = new Intent(this,SendRecordActivity.class);
				startActivity(intent2);
				this.finish();
				break;
			case R.id.tog_main_home:
				Intent intent4 = new Intent(this,AntMainActivity.class);
				startActivity(intent4);
				this.finish();
				break;
			case R.id.tog_main_personal:
				Intent intent3 = new Intent(this,LoginActivity.class);
				startActivity(intent3);
				this.finish();
				break;
			case R.id.tog_main_mails:
				Intent intent5 = new Intent(this,AllCompanyActivity.class);
				startActivity(intent5);
				this.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Highlights the label of the toggle with the matching id, unchecks every other toggle, and
	 * whitens its label. Pairing is by list position.
	 */
	private void setCheckedStatus(CompoundButton buttonView){
		for(int i = 0 ; i < togButtons.size() ; i++){
			if(togButtons.get(i).getId()==buttonView.getId()){
				tvLists.get(i).setTextColor(0xff7cff92);
			}else{
				togButtons.get(i).setChecked(false);
				tvLists.get(i).setTextColor(0xffffffff);
			}
		}
	}
}
