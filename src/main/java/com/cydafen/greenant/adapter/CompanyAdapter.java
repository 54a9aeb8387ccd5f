/*
 * Binds couriers to rows showing name and phone and caches the two text views in each row's tag,
 * so recycled rows are rebound without lookups; PlaceMessAdapter reuses it unchanged.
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
 * 快递员的行：姓名和电话（公司详情页里自己保存的快递员，网点详情页的快递员）。
 */
public class CompanyAdapter extends BaseAdapter {
	private Context mContext;
	private List<Courier> mList = new ArrayList<Courier>();

	public CompanyAdapter(Context context, List<Courier> list) {
		this.mContext = context;
		// Stores the caller's list by reference; adding to it and calling notifyDataSetChanged
		// updates the rows.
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
		// Inflated without a parent, so the root layout parameters in company_item are ignored
		// until the list view adds the row.
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.company_item, null);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.tel = (TextView) v.findViewById(R.id.tel);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		Courier entity = mList.get(pos);
		holder.name.setText(entity.getCourierName());
		holder.tel.setText(entity.getCourierMPNo());
		return v;
	}

	class HolderView {
		TextView name;
		TextView tel;
	}

}
