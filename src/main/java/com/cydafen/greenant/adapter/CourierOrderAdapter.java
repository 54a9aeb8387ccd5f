/*
 * Lists courier booking orders, one row per order, showing sender phone, order number, sender
 * address and the tv3/tv4 pair. tv3 and tv4 are shown only for a set status, and tv4 carries the
 * order time. getCount applies num as a cap on how many rows appear. setDel shows or hides a
 * delete checkbox on every row. Each bind fills every field explicitly, and a recycled row gets
 * its holder back from the view tag.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydafen.greenant.entity.CourierBookingOrder;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class CourierOrderAdapter extends BaseAdapter {
	private Context context;
	private List<CourierBookingOrder> list = new ArrayList<CourierBookingOrder>();
	private boolean isDel = false;// 判断是不是删除
	private int num = -1;// -1显示全部，其他最多显示2条

	/**
	 * getView inflates rows with context, which only the three-argument constructor sets.
	 */
	public CourierOrderAdapter() {
		super();
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
		// Notifying makes the visible rows rebind, so the checkboxes appear or vanish at once.
		notifyDataSetChanged();
	}

	public CourierOrderAdapter(Context context,
			List<CourierBookingOrder> list, int num) {
		super();
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		// Example: num 5 with 7 orders gives 2, num -1 with 7 orders gives 7, and num 0 with 1
		// order gives 1.
		return num == -1 ? list.size() : (list.size() > 2 ? 2 : list.size());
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
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_order_item, null);
			holderView.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holderView.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holderView.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holderView.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			holderView.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holderView.cb_del = (CheckBox) convertView.findViewById(R.id.cb_del);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		if (isDel) {
			// Every bind unchecks the box, so check state is not kept per order and is lost when a
			// row is rebound.
			holderView.cb_del.setVisibility(View.VISIBLE);
			holderView.cb_del.setChecked(false);
		} else {
			holderView.cb_del.setVisibility(View.GONE);
		}

		// 隔行换色
		if (position % 2 == 1) {
			// Both branches set a color because a recycled view keeps its old background; odd
			// positions get one color, even positions the other.
			convertView.setBackgroundColor(0xfff2f2f2);
		} else {
			convertView.setBackgroundColor(0xffffffff);
		}

		// A null field shows empty, so a recycled row keeps no text of the order it showed before.
		if (list.get(position).getSenderCall() != null) {
			holderView.tv1.setText(list.get(position).getSenderCall());
		} else {
			holderView.tv1.setText("");
		}
		if (list.get(position).getLvmaeOrderNo() != null) {
			holderView.tv2.setText(list.get(position).getLvmaeOrderNo());
		} else {
			holderView.tv2.setText("");
		}

		// 状态为113时显示，其他都隐藏
		if (list.get(position).getLvmaeOrderStatus() == 113) {
			// Visibility is set in both branches, so a recycled row does not keep tv3 and tv4
			// showing from an earlier order.
			holderView.tv4.setVisibility(View.VISIBLE);
			holderView.tv3.setVisibility(View.VISIBLE);
		}
		else {
			holderView.tv4.setVisibility(View.GONE);
			holderView.tv3.setVisibility(View.GONE);
		}

		// tv4 gets its text whatever its visibility, and a null orderTime clears it.
		if (list.get(position).orderTime != null) {
			holderView.tv4.setText(list.get(position).orderTime);
		} else {
			holderView.tv4.setText("");
		}
		if (list.get(position).getSenderAddr() != null) {
			holderView.tv5.setText(list.get(position).getSenderAddr());
		} else {
			holderView.tv5.setText("");
		}
		return convertView;
	}

	/**
	 * The holder caches the row's child views so that binding skips the findViewById lookups.
	 */
	class HolderView {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		CheckBox cb_del;
	}

}
