/*
 * Shows the user's sent-order records in a ListView, using a view holder to reuse rows. Each row
 * shows the sender address, order number, a status text and the courier company logo, on
 * alternating white and grey backgrounds. The row button's label and colour come from the order's
 * bound and evaluation flags. Tapping it opens the rating screen for a bound order that has not
 * been rated, or the order detail screen for an unbound order.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.greenant.activity.OrderDetailActivity;
import com.cydafen.greenant.activity.PingActivity;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.utils.AsyncDownloadAvatar.AvatarDownloadCallback;
import com.example.greenant.R;

import java.util.List;

public class MySendRecordAdapter extends BaseAdapter {

	private List<GeneralBookingOrder> list;
	private Context context;
	private int layout;

	public MySendRecordAdapter() {
	}

	/**
	 * Stores the caller's list by reference; the no-argument constructor leaves it null, so
	 * getCount would fail.
	 */
	public MySendRecordAdapter(Context c, List<GeneralBookingOrder> list) {
		context = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Recycled rows keep their HolderView in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.send_record_item, null);
			holder.tv_start_end = (TextView) convertView
					.findViewById(R.id.send_record_item_tv1);
			holder.tv_no = (TextView) convertView
					.findViewById(R.id.send_record_item_tv2);
			holder.tv_notice = (TextView) convertView
					.findViewById(R.id.send_record_item_tv3);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.send_record_item_iv);
			holder.btn_commment = (Button) convertView
					.findViewById(R.id.send_record_item_bn);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Both colours are set explicitly because a recycled row keeps the background it had at
		// its previous position.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(0xFFFFFFFF);
		} else {
			convertView.setBackgroundColor(0xFFF2F2F2);
		}		
		final GeneralBookingOrder data = list.get(position);
		if(data!=null){			
			// The first pass sets the button from the bound flag alone: 1 gives a green "评价" and
			// hides the notice, any other value gives a yellow "绑定" and shows it.
			if (data.getLvmaeOrderIsBound() == 1) {
				holder.btn_commment.setBackgroundResource(R.color.green_1);
				holder.btn_commment.setText("评价");
				holder.btn_commment.setVisibility(View.VISIBLE);
				holder.tv_notice.setVisibility(View.GONE);
			} else {
				holder.btn_commment.setBackgroundResource(R.color.yellow);
				holder.btn_commment.setText("绑定");
				holder.btn_commment.setVisibility(View.VISIBLE);
				holder.tv_notice.setVisibility(View.VISIBLE);
			}
			// The evaluation flag then overrides: 0 repeats the bound-based choice, 1 gives "已评价"
			// and hides the notice, and any other value keeps the first pass's result.
			if (data.getLvmaeOrderIsEvaluation() == 0) {
				if (data.getLvmaeOrderIsBound() == 0) {
					holder.btn_commment.setBackgroundResource(R.color.yellow);
					holder.btn_commment.setText("绑定");
					holder.btn_commment.setVisibility(View.VISIBLE);
					holder.tv_notice.setVisibility(View.VISIBLE);
				} else {
					holder.btn_commment.setBackgroundResource(R.color.green_1);
					holder.btn_commment.setText("评价");
					holder.btn_commment.setVisibility(View.VISIBLE);
					holder.tv_notice.setVisibility(View.GONE);
				}

			} else if (data.getLvmaeOrderIsEvaluation() == 1) {
				holder.btn_commment.setBackgroundResource(R.color.green_1);
				holder.btn_commment.setText("已评价");
				holder.btn_commment.setVisibility(View.VISIBLE);
				holder.tv_notice.setVisibility(View.GONE);
			}		
		}		
		holder.tv_start_end.setText(data.getSenderAddr());
		holder.tv_no.setText("单号:" + data.getLvmaeOrderNo());
		// The status text is filled every time, but it is only visible while the order is unbound.
		holder.tv_notice.setText((data.getLvmaeOrderStatusDec()));
		// The logo loads asynchronously into the holder's ImageView, so a fast-recycled row may
		// briefly show the previous order's logo.
		new AsyncDownloadAvatar(context, data.getECLogoUrl(),
				holder.iv_logo, new AvatarDownloadCallback() {
					@Override
					public void onCallback(ImageView iv_pic, Bitmap bm) {
						iv_pic.setImageBitmap(bm);
					}
				}).getAvatars();
		// A new listener replaces the old one on each call, so a recycled button always acts on
		// the order now at this position.
		holder.btn_commment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bound, unrated order opens PingActivity; a bound, already-rated order does
				// nothing; an unbound order opens OrderDetailActivity with the whole order as an
				// extra.
				if (data.getLvmaeOrderIsBound() == 1) {
					if (data.getLvmaeOrderIsEvaluation() != 1) {
						Intent intent = new Intent(context,PingActivity.class);
						intent.putExtra("orderno", data.getLvmaeOrderNo());
						intent.putExtra("ordernoID", data.LvmaeExpressOrderID);
						context.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context,
							OrderDetailActivity.class);
					intent.putExtra("ecname", data.getECName());
					intent.putExtra("orderinfo", data);
					intent.putExtra("ordernoID", data.LvmaeExpressOrderID);	
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the five child views of one record row so recycling skips the lookups.
	 */
	class HolderView {
		TextView tv_start_end;
		TextView tv_no;
		TextView tv_notice;
		ImageView iv_logo;
		Button btn_commment;
	}
}
