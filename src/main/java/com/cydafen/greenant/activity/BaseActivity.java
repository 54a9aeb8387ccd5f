/*
 * Hosts a five-tab bottom bar, with each screen's own layout inflated into a frame above it.
 * Subclasses call addContentView with a layout and a tab index, "mark": 0 check, 1 send, 2 home, 3
 * personal, 4 all companies. The mark lights that tab's icon and turns its label green. onClick
 * compares the tapped tab with mark; a different tab starts its activity in a cleared task and
 * finishes this one. onCreate fills the button and label lists before any subclass can call
 * addContentView, and both methods index into those lists.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements OnClickListener {
	private Button home;//首页
	private Button personal;//个人中心
	private Button check;
	private Button send;//发件
	private Button mails;//全部物流
	private RelativeLayout rl_check;
	private RelativeLayout rl_send;
	private RelativeLayout rl_home;
	private RelativeLayout rl_personal;
	private RelativeLayout rl_all;
	private TextView tv_all;
	private TextView tv_check;
	private TextView tv_home;
	private TextView tv_personal;
	private TextView tv_send;
	/**
	 * Order matches the mark indices 0–4; l_tv keeps the same order.
	 */
	private List<Button> togButtons;//快件按钮标识
	private List<TextView> l_tv;//快件按钮文字

	LinearLayout rootLayout;
	View contentView;
	/**
	 * Defaults to 2 (home) until addContentView sets it, so home taps are ignored on a subclass
	 * that never calls it.
	 */
	int mark =2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_layout); 
		 
		initUI();
		initToggleButton();
	}
	/**
	 * Only switches the given tab to its highlighted image and does not reset the others. Values
	 * outside 0–4 change nothing.
	 */
	public void setChecked(int mark){
		switch (mark) {
		case 0:
			togButtons.get(mark).setBackgroundResource(R.drawable.check_mail_green);
			break;
		case 1:
			togButtons.get(mark).setBackgroundResource(R.drawable.send_on);
			break;
		case 2:
			togButtons.get(mark).setBackgroundResource(R.drawable.logo2);
			break;
		case 3:
			togButtons.get(mark).setBackgroundResource(R.drawable.personal_center_on);
			break;
		case 4:
			togButtons.get(mark).setBackgroundResource(R.drawable.express_on);
			break;
		default:
			break;
		}
	}
  /**
   * mark must be 0–4, because l_tv.get(mark) throws IndexOutOfBoundsException for any other value.
   */
  public void addContentView(int res, int mark){
	  contentView = ((LayoutInflater)this.getSystemService
			   (Context.LAYOUT_INFLATER_SERVICE)).inflate(res, null);
		   // Appended to the ll_frame layout, so calling this twice stacks two content views.
		   rootLayout.addView(contentView);
		   this.mark = mark;
			 setChecked(mark);
			 l_tv.get(mark).setTextColor(Color.GREEN);
  }

	private void initUI() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_frame);
	}
	/** 快件按钮监听事件 */
	public void initToggleButton() {
		check = (Button) findViewById(R.id.tog_main_check);
		send = (Button) findViewById(R.id.tog_main_send);
		home = (Button) findViewById(R.id.tog_main_home);
		personal = (Button) findViewById(R.id.tog_main_personal);
		mails = (Button) findViewById(R.id.tog_main_mails);

		// Both the icon button and its surrounding RelativeLayout are wired to this listener, and
		// onClick treats each pair as one tab.
		check.setOnClickListener(this);
		send.setOnClickListener(this);
		home.setOnClickListener(this);
		personal.setOnClickListener(this);
		mails.setOnClickListener(this);
		togButtons = new ArrayList<Button>();
		togButtons.add(check);
		togButtons.add(send);
		togButtons.add(home);
		togButtons.add(personal);
		togButtons.add(mails);
		
		rl_check = (RelativeLayout) findViewById(R.id.rl_check);
		rl_send = (RelativeLayout) findViewById(R.id.rl_send);
		rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_all.setOnClickListener(this);
		rl_personal.setOnClickListener(this);
		rl_home.setOnClickListener(this);
		rl_send.setOnClickListener(this);
		rl_check.setOnClickListener(this);
		
		l_tv = new ArrayList<TextView>();
		tv_check = (TextView) findViewById(R.id.tv_main_1);
		tv_send = (TextView) findViewById(R.id.tv_main_2);
		tv_home = (TextView) findViewById(R.id.tv_main_3);
		tv_personal = (TextView) findViewById(R.id.tv_main_4);
		tv_all = (TextView) findViewById(R.id.tv_main_5);
		
		l_tv.add(tv_check);
		l_tv.add(tv_send);
		l_tv.add(tv_home);
		l_tv.add(tv_personal);
		l_tv.add(tv_all);
		
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Tapping the tab already shown does nothing.
			if(mark!=0){
			Intent i = new Intent(this, CheckActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the task, so the new tab screen becomes
			// its only activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if(mark!=1){
			Intent i1 = new Intent(this, SendActivity.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i1);
			finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if(mark!=2){
			Intent i4 = new Intent(this, AntMainActivity.class);
			i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i4);
			finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if(mark!=3){
				// A uid of -101 sends the user to LoginActivity instead of the user center.
				if(AntApplication.uid!=-101){
					Intent i1 = new Intent(BaseActivity.this, UserCenterActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			        startActivity(i1);
				}else{
					Intent i1 = new Intent(BaseActivity.this, LoginActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			        startActivity(i1);
				}
			finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if(mark!=4){
			Intent i5 = new Intent(this, AllCompanyActivity.class);
			// The AllCompanyActivity screen is opened with a "flag" extra of 5.
			i5.putExtra("flag", 5);
			i5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i5);
			finish();
			}
			break;
		default:
			break;
		}
	}

}
