/*
 * Runs the settings screen. Three switches are stored as "y"/"n" strings in the "sets"
 * preferences, alongside a clear dialog, a version check that can offer an update dialog, and a
 * confirmed logout. onCreate sends the version request, opens the preferences and then calls init,
 * which restores the switches before attaching listeners. Replies to both the version request and
 * logout arrive on one handler, keyed by what 101 or 102. In a 101 reply, arg2 of 20 marks logout
 * success, and any other 101 reply with an object is read as VersionInfo. Bottom-bar ids lead to
 * other screens unless the inherited mark already equals the value for that target.
 */
package com.cydafen.greenant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.VersionInfo;
import com.cydafen.greenant.http.GetVersionInfo;
import com.cydafen.greenant.http.LogOut;
import com.example.greenant.R;

public class SetActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private Button back;
	private ToggleButton tb1;
	private ToggleButton tb2;
	private ToggleButton tb3;
	private TextView clear;
	private TextView version;
	private RelativeLayout rl_login_out,rl_version;
	/**
	 * The "sets" preferences, which init reads and onCheckedChanged writes. It must be assigned
	 * before init runs.
	 */
	private SharedPreferences sp;
	private AudioManager am;
	/**
	 * Holds the last version reply. It is read by the rl_set_5 click to get the update URL.
	 */
	private VersionInfo vi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentView(R.layout.setting, 3);
		try {
			PackageInfo packageInfo= getPackageManager().getPackageInfo(getPackageName(), 0);
			// A NameNotFoundException here only prints a stack trace, so no version request is
			// sent and vi stays null.
			GetVersionInfo.getVersionInfo(packageInfo.versionName, handler);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		sp = getSharedPreferences("sets", MODE_PRIVATE);
		init();
		rl_login_out = (RelativeLayout) findViewById(R.id.rl_set_6);
		rl_login_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(SetActivity.this).setTitle("是否注销？").setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The "sets" preferences are cleared before the logout request is sent,
						// which resets the three switches even if logout later fails.
						SharedPreferences sp = getSharedPreferences("sets", MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.clear().commit();
						LogOut.logOut(handler);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).create().show();
			}
		});
	}
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// arg2 of 20 separates a logout reply from a version reply that also uses what
				// 101.
				if(msg.arg2==20)
				{
					Toast.makeText(SetActivity.this, "退出登录成功！", Toast.LENGTH_SHORT).show();
					// A "where" extra of 1 logs out the courier account; a missing extra defaults
					// to -1 and takes the general-user branch.
					if(getIntent().getIntExtra("where", -1)==1)
					{
						// Setting courier_uid to -101 clears the courier id; onClick likewise
						// treats a uid of -101 as not logged in.
						AntApplication.courier_uid=-101;
						SharedPreferences sp = getSharedPreferences("clogin", MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.clear().commit();
						Intent intent17 = new Intent(SetActivity.this,CourierLoginActivity.class);
						// NEW_TASK together with CLEAR_TASK empties the existing task, so back
						// cannot return to screens of the logged-out session.
						intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent17);
					}else
					{
						AntApplication.uid=-101;
						SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.clear().commit();
						Intent intent17 = new Intent(SetActivity.this,LoginActivity.class);
						intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent17);
					}
					finish();
				}else
				{
					if(msg.obj!=null)
					{
						vi=(VersionInfo)msg.obj;
						// Only 1 and 0 are handled; any other value leaves the version text and
						// clickability unchanged.
						if(vi.getIsLatestVer()==1)
						{
							version.setText("当前已是最新版本");
							rl_version.setClickable(false);
						}else if(vi.getIsLatestVer()==0)
						{
							version.setText("有最新版本"+vi.getLatestVerNo());
							rl_version.setClickable(true);
						}
					}
				}
				break;
			case 102:
				// A logout failure is reported only when arg2 is 20; other 102 replies are
				// dropped.
				if(msg.arg2==20)
				{
					if(msg.obj!=null)
					{
						// Shows the server's message when an ErrorPack is attached, and otherwise
						// a fixed failure text.
						Toast.makeText(SetActivity.this, ((ErrorPack)msg.obj).getMessgage(), Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(SetActivity.this, "退出登录失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	private void init(){
		back = (Button) findViewById(R.id.bn_setting_back);
		tb1 = (ToggleButton) findViewById(R.id.tb1);
		tb2 = (ToggleButton) findViewById(R.id.tb2);
		tb3 = (ToggleButton) findViewById(R.id.tb3);
		clear = (TextView)findViewById(R.id.clear);
		version = (TextView)findViewById(R.id.version);
		am = (AudioManager)getSystemService(AUDIO_SERVICE);
		rl_version = (RelativeLayout) findViewById(R.id.rl_set_5);
		rl_version.setOnClickListener(this);
		clear.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Any stored value other than "y", including the missing-key default "", leaves the switch
		// off.
		if(sp.getString("sound", "").equals("y")){
			tb1.setChecked(true);
		}else{
			tb1.setChecked(false);
		}
		
		if(sp.getString("shake", "").equals("y")){
			tb2.setChecked(true);
		}else{
			tb2.setChecked(false);
		}
		
		if(sp.getString("push", "").equals("y")){
			tb3.setChecked(true);
		}else{
			tb3.setChecked(false);
		}
		
		// Listeners are attached after the saved states are restored, so the setChecked calls
		// above write nothing back to preferences.
		tb1.setOnCheckedChangeListener(this);
		tb2.setOnCheckedChangeListener(this);
		tb3.setOnCheckedChangeListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			// The inherited mark is compared against 0 to 4 in these cases; a matching value keeps
			// the user on the current screen instead of restarting it.
			if(mark!=0)
			{
				// Toggle and row ids share one case, so either control leads to the same screen.
				Intent intent14 = new Intent(SetActivity.this,CheckActivity.class);
				intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent14);
				finish();
			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if(mark!=1)
			{
				Intent intent9 = new Intent(SetActivity.this,SendActivity.class);
				intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent9);
				finish();
			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:
			if(mark!=2)
			{
				Intent intent11 = new Intent(SetActivity.this,AntMainActivity.class);
				intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent11);
				finish();
			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if(mark!=3)
			{
				// A uid of -101 means no user is logged in, so the personal tab opens login
				// instead of the user centre.
				if(AntApplication.uid!=-101)
				{
					Intent intent17 = new Intent(SetActivity.this,UserCenterActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent17);
				}else
				{
					Intent intent17 = new Intent(SetActivity.this,LoginActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent17);
				}
				finish();
			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if(mark!=4)
			{
				Intent intent13 = new Intent(SetActivity.this,AllCompanyActivity.class);
				// This is the only navigation target that gets an extra, a "flag" of 5.
				intent13.putExtra("flag", 5);
				intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent13);
				finish();
			}
			break;
		case R.id.bn_setting_back:
			finish();
			break;
		case R.id.clear:
			ClearDialog cd = new ClearDialog(this);
			cd.show();
			break;
		case R.id.rl_set_5:
			 // vi stays null until the version check has answered
			 if(vi!=null && !version.getText().equals("当前已是最新版本")){
				 VersionDialog vd = new VersionDialog(this,vi.getUpdateUrl());
				 vd.show();
			 }
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each change is committed synchronously as "y" or "n" under the key of the switch that
		// changed.
		SharedPreferences.Editor ed = sp.edit();
		switch (buttonView.getId()) {
		case R.id.tb1:
			if(isChecked){
				ed.putString("sound",  "y").commit();
			}else{
				ed.putString("sound",  "n").commit();
			}
			break;
		case R.id.tb2:
			if(isChecked){
				ed.putString("shake",  "y").commit();
			}else{
				ed.putString("shake",  "n").commit();
			}
			break;
		case R.id.tb3:
			if(isChecked){
				ed.putString("push",  "y").commit();
			}else{
				ed.putString("push",  "n").commit();
			}
			break;
		default:
			break;
		}
	}
}
