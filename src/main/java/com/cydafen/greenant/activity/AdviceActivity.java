/*
 * Shows a feedback form with a theme field and a content field, above a bottom row of tab buttons.
 * Submitting checks that both fields are non-empty, shows a loading dialog and passes both strings
 * with the handler to FeedbackSuggestion.feedbackSuggestion. The handler then closes the dialog
 * and reports the outcome. Tab clicks start the matching top-level screen in a cleared task and
 * finish this one.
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
import com.cydafen.greenant.http.FeedbackSuggestion;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCheck, tvSend, tvHome, tvPersonal, tvMails;
	/**
	 * Holds the five tab labels in the order check, send, home, personal, mails.
	 */
	private List<TextView> tvLists;
	
	private EditText advice_et_theme;
	private EditText advice_et_content;
	
	/**
	 * Created in onCreate, so showProgressDialog and the handler must not run before onCreate has
	 * finished.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Receives the submit result. Code 101 closes the dialog, shows the success toast and finishes
	 * the screen. Code 102 closes the dialog and shows the failure toast, leaving the typed text
	 * in place for another try. Any other code is ignored and leaves the dialog showing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				progressDialog.dismiss();
				Toast.makeText(AdviceActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 102:
				progressDialog.dismiss();
				Toast.makeText(AdviceActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	public void showProgressDialog() 
	{
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		// A touch outside the dialog does not close it, so the loading view stays until the
		// handler answers.
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.advice, 3);
		Button back = (Button) this.findViewById(R.id.bn_advice_back);
		Button commit = (Button) this.findViewById(R.id.bn_advice_commit);
		tvCheck = (TextView) this.findViewById(R.id.tv_main_1);
		tvSend = (TextView) this.findViewById(R.id.tv_main_2);
		tvHome = (TextView) this.findViewById(R.id.tv_main_3);
		tvPersonal = (TextView) this.findViewById(R.id.tv_main_4);
		tvMails = (TextView) this.findViewById(R.id.tv_main_5);
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);	

		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		
		advice_et_theme = (EditText) this.findViewById(R.id.advice_et_theme);
		advice_et_content = (EditText) this.findViewById(R.id.advice_et_content);
		
		progressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// Each tab branch acts only when mark differs from that tab's number, so tapping the
			// current tab does nothing. NEW_TASK with CLEAR_TASK drops the whole task before the
			// target starts, and finish() ends this screen as well.
			if (mark != 0) {
				Intent intent = new Intent(AdviceActivity.this,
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
				Intent intent = new Intent(AdviceActivity.this,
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
				Intent intent = new Intent(AdviceActivity.this,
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
				// When AntApplication.uid equals -101, the login screen opens instead of the user
				// center. In both cases this screen finishes.
				if (AntApplication.uid != -101) {
					Intent intent = new Intent(AdviceActivity.this,
							UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AdviceActivity.this,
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
				Intent intent = new Intent(AdviceActivity.this,
						AllCompanyActivity.class);
				// flag 5 makes AllCompanyActivity start the main screen when its back button or
				// back key is used.
				intent.putExtra("flag", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.bn_advice_back:
			finish();
			break;
		case R.id.bn_advice_commit:
			// The theme is checked first, so when both fields are empty only the theme warning
			// shows. A field counts as filled when its text is not exactly "", so text of only
			// spaces passes.
			if (advice_et_theme.getText() != null && !advice_et_theme.getText().toString().equals("")) {
                if (advice_et_content.getText() != null && !advice_et_content.getText().toString().equals("")) {
                    // The dialog opens before the request, so the handler's dismiss always finds
                    // an open dialog to close.
                    showProgressDialog();
                    FeedbackSuggestion.feedbackSuggestion(advice_et_theme.getText().toString(),
                    		advice_et_content.getText().toString(), handler);
                } else {
                	Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
                }
            } else {
            	Toast.makeText(this, "反馈主题不能为空！", Toast.LENGTH_SHORT).show();
            }
			break;
		default:
			break;
		}
	}
}
