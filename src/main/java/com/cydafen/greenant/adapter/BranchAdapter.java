/*
 * Binds a list of branches to rows showing name, address and phone, and reuses inflated rows
 * through a holder stored in each view's tag.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydafen.greenant.entity.ExpressBranch;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点查询结果：网点名、地址和电话。
 */
public class BranchAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExpressBranch> mList = new ArrayList<ExpressBranch>();

	public BranchAdapter(Context context, List<ExpressBranch> list) {
		this.mContext = context;
		// Keeps the caller's list itself, not a copy, so later changes to it show after
		// notifyDataSetChanged; the initial empty list is replaced here.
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
		// The row position doubles as the id, so ids follow position and change if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		HolderView holder;
		// A null convertView means there is no row to recycle: inflate one and cache its three
		// text views in the tag, so later binds skip findViewById.
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.place_search_item, null);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.address = (TextView) v.findViewById(R.id.address);
			holder.tel = (TextView) v.findViewById(R.id.tel);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		ExpressBranch entity = mList.get(pos);
		holder.name.setText(entity.getBranchName());
		holder.address.setText(entity.getBranchAddress());
		holder.tel.setText(entity.getBranchTelNo());
		return v;
	}

	class HolderView {
		TextView name;
		TextView address;
		TextView tel;
	}

}
