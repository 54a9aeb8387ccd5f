/*
 * Shows each building as a check box labelled with its name and writes the user's taps back into
 * the BuildingInfo objects of the caller's list, so that list holds the selection.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cydafen.greenant.entity.BuildingInfo;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员负责的楼宇，每行一个勾选框，勾选状态记在 BuildingInfo.isSelect。
 */
public class BudildInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<BuildingInfo> mList = new ArrayList<BuildingInfo>();

	public BudildInfoAdapter(Context context, List<BuildingInfo> list) {
		this.mContext = context;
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
		// Final so the click listener below can read it.
		final HolderView holder;
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.add_time_item, null);
			holder.select = (CheckBox) v.findViewById(R.id.cb_select);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		final BuildingInfo entity = mList.get(pos);
		holder.select.setText(entity.name);
		holder.select.setChecked(entity.isSelect);
		// A click listener rather than a checked-change one, so setChecked above on a recycled
		// row does not write into the entity it now shows.
		holder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A CheckBox toggles its own state before it calls the click listener, so
				// isChecked here is already the new value; each bind sets a new listener tied to
				// the row's current entity.
				entity.isSelect = holder.select.isChecked();
			}
		});
		return v;
	}

	class HolderView {
		CheckBox select;
	}

}
