/*
 * Shows phone contacts in a list grouped under letter headers, reusing rows through a ViewHolder.
 * For each row, getView asks getSectionForPosition for the row's section and getPositionForSection
 * for that section's first index, and shows the header only where the two match. This relies on
 * the list being ordered by sort key, so that each first character forms one unbroken run. The
 * list can be swapped at any time through updateListView or updateAdapter. A caller-set
 * select_item index picks the contact that getSelectItem returns.
 */
package com.cydafen.greenant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cydafen.greenant.entity.PhoneContactsInfo;
import com.example.greenant.R;

import java.util.List;

/**
 * Contact list with letter section headers. A section number is the char code of a sort key's
 * first character, uppercased.
 */
@SuppressLint("ResourceAsColor")
public class PhoneContacsAdapter extends BaseAdapter implements SectionIndexer {
	String telephone;
	/**
	 * May be null, in which case getCount reports zero rows. The other accessors index it
	 * directly.
	 */
	private List<PhoneContactsInfo> list = null;
	private Context mContext;
	private LayoutInflater inflate;
	/**
	 * Holds the row bound most recently. It is kept as a field but replaced on every getView call.
	 */
	ViewHolder viewHolder = null;
	String contactName;

	/**
	 * Index into the current list. It is 0 until setSelect_item is called and is not adjusted when
	 * the list is swapped.
	 */
	public int select_item;
	public PhoneContactsInfo selectItem;
	private String contentString;
	private String type;
	private String targetId;

	public PhoneContacsAdapter(Context mContext, List<PhoneContactsInfo> list) {
		this.list = list;
		this.mContext = mContext;
		inflate = LayoutInflater.from(mContext);
	}

	// 当ListView数据发生变化时,调用此方法来更新ListView
	public void updateListView(List<PhoneContactsInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list != null ? this.list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 * Does the same as updateListView.
	 */
	public void updateAdapter(List<PhoneContactsInfo> mlist) {
		this.list = mlist;
		notifyDataSetChanged();
	}

	public void setSelect_item(int select_item) {
		this.select_item = select_item;
	}

	public PhoneContactsInfo getSelectItem() {
		// Reads the contact at select_item from the current list, keeps it in selectItem and
		// returns it. An index past the end throws IndexOutOfBoundsException.
		selectItem = list.get(select_item);
		return selectItem;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		PhoneContactsInfo mContent = list.get(position);
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflate.inflate(R.layout.phone_list_item, null);
			viewHolder.telephone = (TextView) contentView
					.findViewById(R.id.im_telNum);
			viewHolder.nickName = (TextView) contentView
					.findViewById(R.id.name);
			viewHolder.letter = (TextView) contentView
					.findViewById(R.id.sort_key);
			viewHolder.key_layout = (RelativeLayout) contentView
					.findViewById(R.id.sort_key_layout);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Every sort key must be non-empty, because both section methods read its first character.
		int section = getSectionForPosition(position);

		// show the letter header only on the first item of each section
		if (position == getPositionForSection(section)) {
			viewHolder.letter.setVisibility(View.VISIBLE);
			// Keys that don't start with A–Z get the header "#", but each different first
			// character is its own section. For example, "1a" and "2b" each get a separate "#"
			// header.
			viewHolder.letter.setText(getAlpha(mContent.getSortKey()));
			viewHolder.key_layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.letter.setVisibility(View.GONE);
			viewHolder.key_layout.setVisibility(View.GONE);
		}

		String relation = mContent.getType();

		Log.v("lt----", "relation====" + relation);
		viewHolder.telephone.setText(list.get(position).getPhoneNumber());

		viewHolder.nickName.setText(mContent.getContactName().toString().trim());
		return contentView;

	}

	/**
	 * Returns the uppercased first char's code, e.g. sort key "Bob" or "bob" gives 66 ('B').
	 */
	public int getSectionForPosition(int position) {
		Log.i("ljh", "current char indext : " + position + "----sortKey :　"
				+ list.get(position).getSortKey());
		return list.get(position).getSortKey().toUpperCase().charAt(0);
	}

	/**
	 * Scans the list from the start and returns the first index whose uppercased first character
	 * code equals section, or -1 when none does. For example, section 66 finds the first key
	 * starting with "B" or "b".
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		// Leading spaces are trimmed here but not in the section methods. A key such as " bob" is
		// headed "B" while its section is the code of the space.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// Returning null leaves no section labels for a fast scroller to show; only the position
		// and section lookups are used.
		return null;
	}

	class ViewHolder {
		TextView nickName, telephone, letter;
		RelativeLayout key_layout;
	}

}
