/*
 * Shows a confirmation screen for a finished send, filling header, time and sender fields from
 * Intent extras, with a five-toggle bottom bar for navigation. onCreate hides the title bar,
 * inflates the layout and calls init. init looks up the views, fills in the text, and registers
 * this activity as the listener for both buttons and all five toggles. Toggles and their labels
 * sit in two parallel lists, so setCheckedStatus can pair them by index. Every navigation path
 * starts the target activity and then finishes this one.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class SendSuccess1Activity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private Button back,send;
	private TextView tvCheck,tvSend,tvHome,tvPersonal,tvMails,
	head1,head2,time,send_name,send_addr;
	private ToggleButton togCheck,togSend,togHome,togPersonal,togMails;
	/**
	 * Parallel to togButtons: label i belongs to toggle i, so both lists must be filled in the
	 * same order.
	 */
	private List<TextView> tvLists;
	private List<ToggleButton> togButtons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws once content has been
		// added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.send_success1);
		init();
	}


	private void init(){
		head1 = (TextView)findViewById(R.id.tv_ss_mid1);
		head2 = (TextView)findViewById(R.id.tv_ss_mid2);
		time = (TextView)findViewById(R.id.tv_ss_mid22);
		// The time extra is set directly, without the null check that the other extras get.
		time.setText(getIntent().getStringExtra("time"));
		send_name = (TextView)findViewById(R.id.tv_ss_mid32);
		send_addr = (TextView)findViewById(R.id.tv_ss_mid33);
		// Each optional extra overwrites the layout's default text only when it is present.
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
			// Name and phone are joined on one line; for example, send_name "A" and send_tel "123"
			// display as "A(123)".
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
		
		// Listeners are attached only after both lists exist, because onCheckedChanged reads them
		// through setCheckedStatus.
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
			finish();
			break;
		case R.id.bn_send_success:
			// The confirm button goes to the main screen, while back only closes this screen.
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
		// Only a toggle turning on acts here. The unchecks made by setCheckedStatus re-enter this
		// method with isChecked false and fall through.
		if(isChecked){
			// The bar is highlighted first, then the matching activity is started and this one
			// finished.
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
	 * Walks both lists by index. The toggle whose id matches gets the highlight colour on its
	 * label. Every other toggle is unchecked and its label set to opaque white.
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
