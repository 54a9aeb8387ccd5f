/*
 * Lists a courier's Schedule entries, one row each, with the time range and the buildings reached;
 * rows are recycled through a holder kept in the view tag.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydafen.greenant.entity.Courier;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员信息页的每日安排：起止时间和到达的楼宇。
 */
public class CourierMessAdapter extends BaseAdapter {
	private Context mContext;
	private List<Courier.Schedule> mList = new ArrayList<Courier.Schedule>();

	public CourierMessAdapter(Context context, List<Courier.Schedule> list) {
		this.mContext = context;
		// Holds the caller's list by reference; later edits to that list show after
		// notifyDataSetChanged.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		HolderView holder;
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.courier_message_item, null);
			holder.time = (TextView) v.findViewById(R.id.tv1);
			holder.buildings = (TextView) v.findViewById(R.id.tv2);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		Courier.Schedule entity = mList.get(pos);
		// Start and end are joined with a hyphen as given, e.g. 8:00 and 9:30 give 8:00-9:30; a
		// null part prints as the text null.
		holder.time.setText(entity.getStartTime() + "-" + entity.getEndTime());
		holder.buildings.setText(entity.getArriveBuildings());
		return v;
	}

	class HolderView {
		TextView time;
		TextView buildings;
	}

}
