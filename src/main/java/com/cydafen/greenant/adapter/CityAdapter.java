/*
 * Feeds a list of City entries to a list view, one row each, showing the city name and, above the
 * first row of each run sharing an initial, a letter header. A row shows the header only when its
 * position equals the first position whose sort letters start with its initial, so rows are
 * expected to be grouped by that initial. Rows are recycled through a holder kept in the view tag.
 * The lookup helpers return list positions, or -1 when nothing matches.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.greenant.entity.City;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads that
	 * same list object.
	 */
	private List<City> mList = new ArrayList<City>();

	public CityAdapter(Context context, List<City> list) {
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
	public View getView(final int pos, View v, ViewGroup parent) {
		final HolderView holder;
		// A new row is inflated and its child views are looked up once. A recycled row reuses the
		// holder stored in its tag, so the tag must be set in this same branch.
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
			holder.letter = (RelativeLayout) v.findViewById(R.id.letter);
			holder.city = (RelativeLayout) v.findViewById(R.id.city);
			holder.index = (TextView) v.findViewById(R.id.index);
			holder.v2 = v.findViewById(R.id.v2);
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		final City entity = mList.get(pos);
		if (entity != null) {
			int section = getSectionForPosition(pos);
			// Example: if positions 3 and 4 both start with "B" and 3 is the first such position,
			// the section is 'B' and the scan returns 3. Row 3 then shows the header and row 4
			// hides it.
			if (pos == getPositionForSection(section)) {
				holder.letter.setVisibility(View.VISIBLE);
				holder.v2.setVisibility(View.VISIBLE);
				holder.index.setText(entity.sortLetters);
			} else {
				holder.letter.setVisibility(View.GONE);
				holder.v2.setVisibility(View.GONE);
			}
			holder.name.setText(entity.name);
		}
		return v;
	}

	public int getSectionForPosition(int position) {
		// The section is the code of the first character, with no case change. An empty
		// sortLetters string throws here.
		return mList.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first entry with a matching upper-cased initial wins.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public int getPositionForSearch(String name) {
		for (int i = 0; i < getCount(); i++) {
			String s = mList.get(i).name;
			// An exact, case-sensitive match; the first equal name wins, and an entry with a null
			// name throws.
			if (s.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	class HolderView {
		View v1;
		RelativeLayout letter;
		RelativeLayout city;
		View v2;
		TextView index;
		TextView name;
	}

}
