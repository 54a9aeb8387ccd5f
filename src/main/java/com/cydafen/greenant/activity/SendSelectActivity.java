/*
 * Lists the user's sender addresses and returns the chosen one to the order screen that opened
 * this one. onResume reloads the list through ComUsedAddr, and the handler's 101 replaces it. A
 * tapped row sends its name, phone and address to the screen picked by the "where" extra. The add
 * button opens AddSenderActivity.
 */
package com.cydafen.greenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cydafen.greenant.adapter.SendSelectAdapter;
import com.cydafen.greenant.entity.ComUsedAddress;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.http.ComUsedAddr;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发件人：列出常用发件地址，选中的一条带回下单页（where 1 OrderWriteActivity，0 OrderWriteNoActivity）
 */
public class SendSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Replaced whole on each 101 reply; the adapter and item clicks index into it.
	 */
	private List<ComUsedAddress> list = new ArrayList<ComUsedAddress>();
	private SendSelectAdapter adapter;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				list.clear();
				list.addAll((List<ComUsedAddress>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 102:
				if (msg.obj != null) {
					Toast.makeText(SendSelectActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendSelectActivity.this, "获取发件人失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.send_select, 3);
		findViewById(R.id.bn_send_select_back).setOnClickListener(this);
		findViewById(R.id.bn_send_select).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.lv_send_select);
		adapter = new SendSelectAdapter(this, this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Loads on every return too, so an address added in AddSenderActivity shows at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page 0 asks for all the user's sender addresses.
		ComUsedAddr.getComUsedAddrList(ComUsedAddr.TYPE_SEND_ADDR, 0, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// -1 when no "where" extra was given.
		int where = getIntent().getIntExtra("where", -1);
		if (where == 1) {
			intent = new Intent(this, OrderWriteActivity.class);
		} else if (where == 0) {
			intent = new Intent(this, OrderWriteNoActivity.class);
		} else {
			// Any other "where" value makes a tap do nothing and keeps this screen open.
			return;
		}
		// The order screen is singleTask, so it takes these in onNewIntent.
		intent.putExtra("LinkmanName", list.get(position).getLinkmanName());
		intent.putExtra("LinkmanMPNo", list.get(position).getLinkmanMPNo());
		intent.putExtra("DetailAddr", list.get(position).getDetailAddr());
		startActivity(intent);
		// Finished so back from the order screen skips this list.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_send_select_back:
			finish();
			break;
		case R.id.bn_send_select:
			// Started with no "where" extra, so AddSenderActivity only finishes on success, and
			// this list reloads in onResume.
			startActivity(new Intent(this, AddSenderActivity.class));
			break;
		default:
			// 底部导航
			super.onClick(v);
			break;
		}
	}
}
