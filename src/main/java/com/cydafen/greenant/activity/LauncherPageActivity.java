/*
 * Splash screen: a background thread waits three seconds, then opens the guide on the first launch
 * and the main screen afterwards, finishing itself in both cases.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.cydafen.greenant.AntApplication;
import com.example.greenant.R;

/**
 * @ClassName: LauncherPageActivity
 * @Description: 启动页
 * 
 */
public class LauncherPageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcherpage);
		// The wait runs off the main thread so the layout stays on screen; the next screen is
		// started from this thread.
		new Thread() {
			public void run() {
				try {
						Thread.sleep(3*1000);
						SharedPreferences tmpSP = AntApplication.mContext
								.getSharedPreferences("histroy", Context.MODE_PRIVATE);
						 // Only the exact value "yes" under "login" in the "histroy" preferences
						 // skips the guide; otherwise "yes" is written first, so the guide appears
						 // once.
						 if (null != tmpSP.getString("login", null) && tmpSP.getString("login", null).equals("yes") ) {
							Intent intent = new Intent(LauncherPageActivity.this,
									AntMainActivity.class);
							startActivity(intent);
						} else {
							// commit writes synchronously, blocking only this worker thread.
							tmpSP.edit().putString("login", "yes").commit();
							Intent intent = new Intent(LauncherPageActivity.this,
									GuidePageActivity.class);
							startActivity(intent);
						}
						LauncherPageActivity.this.finish();

				} catch (InterruptedException e) {
					// If the thread is interrupted, no screen is opened and this activity stays
					// up.
					e.printStackTrace();
				}
			};
		}.start();
	}
}
