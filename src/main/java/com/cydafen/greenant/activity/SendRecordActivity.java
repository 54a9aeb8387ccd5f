/*
 * Shows the user's booking orders page by page in a RefreshListView. onCreate requests the first
 * page, and each load-more asks for the current page number. The handler's 101 appends the page
 * and moves the counter on. 102 only ends the loading state and shows a message.
 */
package com.cydafen.greenant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cydafen.greenant.adapter.MySendRecordAdapter;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄件记录：用户的预约单，每行经 MySendRecordAdapter 去绑定单号或评价
 */
public class SendRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private RefreshListView lv;
	private List<GeneralBookingOrder> list = new ArrayList<GeneralBookingOrder>();
	private MySendRecordAdapter adapter;
	/** The page the next request asks for; it moves on when a page arrives. */
	int page = 1;

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// Advances only on success, so a failed load asks for the same page again; after
				// pages 1 and 2 arrive, page is 3.
				page++;
				// Appended, not replaced, so earlier pages stay in the list.
				list.addAll((List<GeneralBookingOrder>) msg.obj);
				adapter.notifyDataSetChanged();
				// Called on both branches so the list leaves its loading state whether or not a
				// page came.
				lv.onLoadingMoreComplete();
				break;
			case 102:
				lv.onLoadingMoreComplete();
				if (msg.obj != null) {
					Toast.makeText(SendRecordActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendRecordActivity.this, "无寄件记录！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.send_record, 1);
		findViewById(R.id.bn_send_record_back).setOnClickListener(this);
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new MySendRecordAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				QueryBookingOrderListByGeneralUser
						.queryBookingOrderListByGeneralUser(page, handler);
			}
		});
		// First request; page is 1 here.
		QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(
				page, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_send_record_back:
			finish();
			break;
		default:
			// 底部导航
			super.onClick(v);
			break;
		}
	}
}
