/*
 * Lists express branches matching the company and region passed in the launching intent, page by
 * page, in a load-more list. onCreate reads the filters, binds the views and requests page 1. Each
 * successful reply appends to the shared list, advances the page counter and tells the list that
 * loading is done; OnLoadMore then asks for the next page with the same filters. Tapping a row
 * either returns the branch to the caller (when where is 4) or opens the branch detail screen, and
 * the location row reopens province selection.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.BranchAdapter;
import com.cydafen.greenant.entity.ExpressBranch;
import com.cydafen.greenant.http.QueryExpressBranch;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceSearchActivity extends BaseActivity implements View.OnClickListener
		,AdapterView.OnItemClickListener,RefreshListView.IOnLoadMoreListener{

	private TextView name,location;
	private Button back;
	private RelativeLayout address;
	private RefreshListView listview;
	private String namestr;
	private String addressstr;
	private String company;
	/**
	 * Holds every page received so far, and the adapter reads this same list object.
	 */
	private List<ExpressBranch> list=new ArrayList<ExpressBranch>();
	private BranchAdapter adapter;
	private int ecid;
	private int city_id=0,area_id=0;
	private int proid;
	private TextView tvCheck;
	private TextView tvSend;
	private TextView tvHome;
	private TextView tvPersonal;
	private TextView tvMails;
	private List<TextView> tvLists;
	/**
	 * Overwritten from the "where" extra in onCreate, which is 0 when absent; only the value 4
	 * changes what a row click does.
	 */
	private int where=-1;
	/**
	 * The next page number to request; it starts at 1 and grows by one with each successful reply.
	 */
	private int index=1;
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// The net effect is that list becomes the old rows followed by the new page, in
				// order: with 10 rows loaded and a 10-row reply, list ends with 20 rows.
				List<ExpressBranch> l=new ArrayList<ExpressBranch>();
				l.addAll(list);
				list.clear();
				l.addAll((List<ExpressBranch>) msg.obj);
				list.addAll(l);
				// After page 1 arrives, index is 2, so the next OnLoadMore fetches page 2.
				index+=1;
				listview.onLoadingMoreComplete();
				updata();
				break;
			// A failed reply only shows a toast, leaving list and index unchanged.
			case 102:
				Toast.makeText(PlaceSearchActivity.this, "暂无网点",Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.place_search, 4);
		Intent ite=getIntent();
		namestr=ite.getStringExtra("name");
		addressstr=ite.getStringExtra("address");
		company=ite.getStringExtra("company");
		city_id=ite.getIntExtra("city_id", 0);
		proid=ite.getIntExtra("proid", 0);
		area_id=ite.getIntExtra("area_id", 0);
		where=ite.getIntExtra("where", 0);
		ecid=getIntent().getIntExtra("ecid", -1);
		init();
		adapter=new BranchAdapter(this, list);
		listview.setAdapter(adapter);
		// The first page is requested after the adapter is attached, so the reply's
		// notifyDataSetChanged has an adapter to update.
		QueryExpressBranch.queryExpressBranch(ecid,-1, proid, city_id, area_id, index, handler);
	}	
	protected void updata() {
		adapter.notifyDataSetChanged();
	}
	private void init(){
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
		name=(TextView) findViewById(R.id.name);
		back=(Button) findViewById(R.id.back);
		address=(RelativeLayout) findViewById(R.id.address);
		location=(TextView) findViewById(R.id.location);
		listview=(RefreshListView) findViewById(R.id.listview);
		listview.setOnLoadMoreListener(this);
		back.setOnClickListener(this);
		address.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// The title prefers the name extra and falls back to company; when neither is present, the
		// layout's own text stays.
		if(namestr!=null){
			name.setText(namestr+getString(R.string.gridsearch));
		}else if(company!=null){
				name.setText(company+getString(R.string.gridsearch));
		}
		if(addressstr!=null){
			location.setText(addressstr);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent ite;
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
		case R.id.back:
			finish();
			break;
		// Passes where 2, namestr as "company" and ecid on to province selection, then finishes
		// instead of waiting for a result.
		case R.id.address:
			ite=new Intent(this,ProSelectActivity.class);
			ite.putExtra("where", 2);
			ite.putExtra("company", namestr);
			ite.putExtra("ecid", ecid);
			startActivity(ite);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent ite;
		// In pick mode, the branch's display name and id go back to the caller through setResult.
		// Otherwise a detail screen opens, and it also receives the company id.
		if(where==4){
			ite=new Intent();
			// The code subtracts one from the clicked position, so position 1 selects the first
			// branch. The display name is the company name, then R.string.sd, then the branch
			// name.
			ite.putExtra("name", list.get(arg2-1).getECName()+PlaceSearchActivity.this.getString(R.string.sd)+list.get(arg2-1).getBranchName());
			ite.putExtra("branch_id", list.get(arg2-1).getBranchID());
			setResult(RESULT_OK, ite);
			finish();
		}else{
			ite=new Intent(PlaceSearchActivity.this, PlaceMessActivity.class);
			ite.putExtra("name", list.get(arg2-1).getECName()+PlaceSearchActivity.this.getString(R.string.sd)+list.get(arg2-1).getBranchName());
			ite.putExtra("branch_id", list.get(arg2-1).getBranchID());
			ite.putExtra("ecid", list.get(arg2-1).getECID());
			startActivity(ite);
		}
	}
	@Override
	public void OnLoadMore() {
		QueryExpressBranch.queryExpressBranch(ecid,-1, proid, city_id, area_id, index, handler);
		
	}
}
