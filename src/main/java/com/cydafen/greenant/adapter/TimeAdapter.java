/*
 * Lists DailySchedule entries as a time range plus the building text, and can show only the first
 * num entries of the list.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydafen.greenant.entity.DailySchedule;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员的每日安排：起止时间和到达的楼宇。
 */
public class TimeAdapter extends BaseAdapter {
	private Context context;
	private List<DailySchedule> list = new ArrayList<DailySchedule>();
	private int num = -1;// -1显示全部，其他最多显示num条

	public TimeAdapter(Context context, List<DailySchedule> list, int num) {
		super();
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		// Only getCount applies the cap: a list of 5 with num 3 gives 3 rows, num 10 gives 5 and
		// num 0 gives none, while getItem can still reach past the cap.
		return num == -1 ? list.size() : Math.min(list.size(), num);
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
		HolderView holderView;
		// Inflates time_item once per row view and caches its two text views in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.time_item, null);
			holderView.tv1 = (TextView) convertView.findViewById(R.id.time_item_tv1);
			holderView.tv2 = (TextView) convertView.findViewById(R.id.time_item_tv2);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		DailySchedule schedule = list.get(position);
		// Start and end are joined with a hyphen, e.g. 8:00 and 9:00 give 8:00-9:00.
		holderView.tv1.setText(schedule.getStartTime() + "-" + schedule.getEndTime());
		holderView.tv2.setText(schedule.getArriveBuildings());
		return convertView;
	}

	class HolderView {
		TextView tv1;
		TextView tv2;
	}

}
