/*
 * Menu for a logged-in general user. Each row opens its screen on top of this one without
 * finishing it. Any other click goes to BaseActivity's bottom navigation.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.greenant.R;

/**
 * 个人中心（已登录的普通用户）：个人资料、消息中心、意见反馈、查件记录、寄件记录、设置
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.user_center, 3);
		// All six rows share onClick, which tells them apart by view id.
		findViewById(R.id.tv_mymessage).setOnClickListener(this);
		findViewById(R.id.tv_message_center).setOnClickListener(this);
		findViewById(R.id.tv_advice).setOnClickListener(this);
		findViewById(R.id.tv_check_record).setOnClickListener(this);
		findViewById(R.id.tv_send_record).setOnClickListener(this);
		findViewById(R.id.tv_set).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows open their screen and leave this one in the back stack, so back returns here.
		switch (v.getId()) {
		case R.id.tv_mymessage:
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.tv_message_center:
			startActivity(new Intent(this, MessageCenterActivity.class));
			break;
		case R.id.tv_advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case R.id.tv_check_record:
			startActivity(new Intent(this, CheckRecordActivity.class));
			break;
		case R.id.tv_send_record:
			startActivity(new Intent(this, SendRecordActivity.class));
			break;
		case R.id.tv_set:
			// No "where" extra: SetActivity then logs out the general user.
			startActivity(new Intent(this, SetActivity.class));
			break;
		default:
			// 底部导航
			super.onClick(v);
			break;
		}
	}
}
