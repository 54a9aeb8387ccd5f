/*
 * Shows one express branch's details and the couriers working there, and opens a courier's detail
 * screen when a courier row is tapped. onCreate reads the branch and company ids from the
 * launching intent and binds the views. It then attaches the courier adapter to the shared courier
 * list and fires two requests whose replies both land on the same handler. The handler routes each
 * reply by arg2: a value of 3 refills the courier list, and any other value fills the header views
 * from the first branch returned. onClick handles the bottom tab bar and the back button.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.PlaceMessAdapter;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.ExpressBranch;
import com.cydafen.greenant.http.QueryCourier;
import com.cydafen.greenant.http.QueryExpressBranch;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceMessActivity extends BaseActivity implements View.OnClickListener{
	private TextView branch,name,address,tel;
	private ListView lv;
	private RatingBar star;
	private ImageView logo;
	private String namestr;
	private int bid;
	private int ecid;
	private int branch_id;
	private List<ExpressBranch> lists=new ArrayList<ExpressBranch>();
	private List<Courier> clists=new ArrayList<Courier>();
	private PlaceMessAdapter adapter;
	private Button back;
	private TextView tvCheck;
	private TextView tvSend;
	private TextView tvHome;
	private TextView tvPersonal;
	private TextView tvMails;
	private List<TextView> tvLists;
	/**
	 * Handles request replies on the main thread. what 101 means success and 102 failure; an arg2
	 * of 3 marks a courier list reply, and any other value marks a branch detail reply.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101://请求成功
					if(msg.arg2==3){//快递员列表
						if(msg.obj!=null){
							// The list is refilled in place rather than replaced, because the
							// adapter was built around this same list object and only sees changes
							// made to it.
							clists.clear();
							clists.addAll((List<Courier>) msg.obj);
							adapter.notifyDataSetChanged();
						}
					}else{//网点详情
						if(msg.obj!=null){
							lists.clear();
							List<ExpressBranch> list = (List<ExpressBranch>) msg.obj;
							// Only the first branch is shown, so the reply list must hold at least
							// one element or get(0) throws.
							ExpressBranch eb=list.get(0);
							
					         // The logo is fetched asynchronously and set on the image view
					         // through the callback once the bitmap is ready.
					         AsyncDownloadAvatar asyncDownloadAvatar = new AsyncDownloadAvatar(PlaceMessActivity.this,eb.getECLogoUrl(), 
					        		 logo, new AsyncDownloadAvatar.AvatarDownloadCallback() {
					            	 @Override
					            	 public void onCallback(ImageView iv_pic,
					            			 Bitmap bm) {
					            		 iv_pic.setImageBitmap(bm);
					            	 }
					             });
					         asyncDownloadAvatar.getAvatars();
							 // The star count comes from the first character of the score string,
							 // which must be a digit: a score of "4.5" gives 4 stars, while an
							 // empty string or a non-digit first character throws.
							 star.setNumStars(Integer.parseInt(eb.getBranchServiceScore().substring(0,1)));
							 branch.setText(eb.getECName()+getString(R.string.sd)+eb.getBranchName());
							 name.setText(eb.getBranchName());
							 tel.setText(eb.getBranchTelNo());
							 address.setText(eb.getBranchAddress());
						}
					}
					break;
				// Both kinds of failed reply show the same "no data" toast and leave the screen
				// unchanged.
				case 102://请求失败
					if(msg.arg2==3){
						Toast.makeText(PlaceMessActivity.this, "没有数据！",
								Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(PlaceMessActivity.this, "没有数据！",
								Toast.LENGTH_LONG).show();
					}	
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.place_message, 4);
		Intent ite=getIntent();
		namestr=ite.getStringExtra("name");
		// When the extras are missing, both branch_id and ecid fall back to -1, and these values
		// are sent unchanged in the requests.
		branch_id=ite.getIntExtra("branch_id", -1);
		ecid=getIntent().getIntExtra("ecid", -1);
		init();
		// The adapter must exist before setData runs, because the courier reply calls
		// adapter.notifyDataSetChanged.
		adapter=new PlaceMessAdapter(this, clists);
		lv.setAdapter(adapter);
		setData();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent ite=new Intent(PlaceMessActivity.this,CourierMessActivity.class);
				// The clicked position indexes clists directly with no offset, so position 0 opens
				// the first courier.
				ite.putExtra("courier_id", clists.get(position).getCourierID());
				startActivity(ite);
			}
		});
	}
	
	private void init() {
		tvCheck = (TextView) findViewById(R.id.tv_main_1);
		tvSend =  (TextView) findViewById(R.id.tv_main_2);
		tvHome =  (TextView) findViewById(R.id.tv_main_3);
		tvPersonal =  (TextView) findViewById(R.id.tv_main_4);
		tvMails =  (TextView) findViewById(R.id.tv_main_5);
		tvLists = new ArrayList<TextView>();
		tvLists.add(tvCheck);
		tvLists.add(tvSend);
		tvLists.add(tvHome);
		tvLists.add(tvPersonal);
		tvLists.add(tvMails);
		
		back=(Button) findViewById(R.id.back);
		branch=(TextView) findViewById(R.id.branch);
		name=(TextView) findViewById(R.id.name);
		tel=(TextView) findViewById(R.id.tel);
		address=(TextView) findViewById(R.id.address);
		lv=(ListView) findViewById(R.id.listview);
		star=(RatingBar) findViewById(R.id.rb);
		logo=(ImageView) findViewById(R.id.logo);
		back.setOnClickListener(this);
	}
	private void setData(){//请求数据
		// Both requests report to the same handler, and each reply updates its own views, so the
		// handling does not depend on which reply arrives first.
		QueryCourier.queryCourierByBranchID(branch_id, 0, handler);
		QueryExpressBranch.queryExpressBranchByBranchID(ecid,branch_id,handler);
	}

	@Override
	public void onClick(View v) {
		Intent ite;
		// Each tab case navigates only when mark differs from that tab's number (0 to 4). The
		// new-task and clear-task flags start the target as the only activity in a fresh task, and
		// finish then closes this screen.
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:
			if(mark!=0){
				ite=new Intent(this,CheckActivity.class);
				ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(ite);
				finish();
			}
				break;
		case R.id.tog_main_send:
		case R.id.rl_send:
			if(mark!=1){
				ite=new Intent(this,SendActivity.class);
				ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(ite);
				finish();
			}
				break;
		case R.id.tog_main_home:
		case R.id.rl_home:
				if(mark!=2){
					ite=new Intent(this,AntMainActivity.class);
					ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(ite);
					finish();
				}
				break;	
		case R.id.tog_main_personal:
		case R.id.rl_personal:
				if(mark!=3){
					// A uid of -101 sends the personal tab to the login screen instead of the user
					// center.
					if(AntApplication.uid != -101){
						ite=new Intent(this,UserCenterActivity.class);
						ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(ite);
					}else{
						ite=new Intent(this,LoginActivity.class);
						ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(ite);
					}
					finish();
				}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
				if(mark!=4){
					ite=new Intent(this,AllCompanyActivity.class);
					ite.putExtra("flag", 5);
					ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(ite);
					finish();
				}
				break;
		// Back only finishes this screen, returning to whatever screen launched it.
		case R.id.back:
			finish();
				break;
		}
	}
}
