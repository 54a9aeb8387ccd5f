/*
 * Lists saved addresses as a name line and a full address line, reusing rows through a HolderView
 * kept in each view's tag.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydafen.greenant.entity.ComUsedAddress;
import com.example.greenant.R;

import java.util.List;

public class SenderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as given. getCount and every bind read it directly, so it must not be null.
	 */
	private List<ComUsedAddress> list;

	public SenderAdapter(Context context, List<ComUsedAddress> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		HolderView holderView = null;

		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mymessage_item, null);
			holderView.tv_name = (TextView) convertView
					.findViewById(R.id.mymessage_item_tv1);
			holderView.tv_addr = (TextView) convertView
					.findViewById(R.id.mymessage_item_tv2);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// A null entry or a null name shows an empty name, rather than leaving the recycled row's
		// old text.
		if(list.get(pos)!=null&&list.get(pos).getLinkmanName()!=null){
			holderView.tv_name.setText(list.get(pos).getLinkmanName());
		}else{
			holderView.tv_name.setText("");
		}
		
		// Province, city, district and detail are concatenated without separators, and a null part
		// appears as the text "null".
		holderView.tv_addr.setText(list.get(pos).getProvinceName()
				+ list.get(pos).getCityName()
				+ list.get(pos).getDistrictName()
				+ list.get(pos).getDetailAddr());
		return convertView;
	}

	class HolderView {
		private TextView tv_name;
		private TextView tv_addr;

	}
}
