/*
 * Shows express companies in a list view, grouped under letter headers the same way as the city
 * list. Each row gives the company name, service phone, a logo and a star for the company's common
 * flag. Tapping the star flips the entity's isCommon value between 0 and 1 in place and swaps the
 * star image, so the change lives in the list objects the caller passed in. Logos are requested
 * from AsyncDownloadAvatar: a non-null bitmap from getAvatars is set at once, and the callback
 * also sets a bitmap on the image view handed back to it.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class CompeleteAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExpressCompany> mList = new ArrayList<ExpressCompany>();
	private ImageView clct;

	public CompeleteAdapter(Context context, List<ExpressCompany> list) {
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
		// New rows are inflated and their views cached in a holder; recycled rows read the holder
		// back from the tag.
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.compelete_item, null);
			holder.letter = (RelativeLayout) v.findViewById(R.id.letter);
			holder.index = (TextView) v.findViewById(R.id.index);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.tel = (TextView) v.findViewById(R.id.tel);
			holder.head = (ImageView) v.findViewById(R.id.head);
			holder.collect = (ImageView) v.findViewById(R.id.collect);
			holder.v1 = v.findViewById(R.id.v1);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		final ExpressCompany entity = mList.get(pos);
		// The star is set on every bind because a recycled row still carries the previous
		// company's star. A value other than 0 or 1 leaves whatever image was there.
		if (entity.getIsCommon()==0) {
			holder.collect.setImageResource(R.drawable.star1);
		}else if (entity.getIsCommon()==1) {
			holder.collect.setImageResource(R.drawable.star2);
		}
		// A fresh listener is attached on every bind and captures this row's entity and holder. A
		// recycled star therefore toggles the company it now shows, not an earlier one.
		holder.collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.collect:
					if (entity.getIsCommon()==0) {
						entity.setIsCommon(1);
						holder.collect.setImageResource(R.drawable.star2);
					}else if (entity.getIsCommon()==1) {
						entity.setIsCommon(0);
						holder.collect.setImageResource(R.drawable.star1);
					}
					break;

				default:
					break;
				}
			}
		});
		if (entity != null) {
			int section = getSectionForPosition(pos);
			// Example: if companies at positions 0 and 1 both start with "A", the scan for 'A'
			// returns 0, so row 0 shows the header and row 1 hides it.
			if (pos == getPositionForSection(section)) {
				holder.letter.setVisibility(View.VISIBLE);
				holder.v1.setVisibility(View.VISIBLE);
				holder.index.setText(entity.sortLetters);
			} else {
				holder.letter.setVisibility(View.GONE);
				holder.v1.setVisibility(View.GONE);
			}
			// 头像要用异步
			ImageView iv = holder.head;
			// The head view is passed both as the download target and back into the callback,
			// which draws onto the view it receives.
			AsyncDownloadAvatar asyncDownloadAvatar = new AsyncDownloadAvatar(
					mContext, entity.getLogoUrl(), iv,
					new AsyncDownloadAvatar.AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {
							iv_pic.setImageBitmap(bm);
						}
					});
			Bitmap bm = asyncDownloadAvatar.getAvatars();
			// When no bitmap comes back here, the head view keeps the image it already had.
			if (bm != null) {
				iv.setImageBitmap(bm);
			}
			holder.name.setText(entity.getECName());
			holder.tel.setText(entity.getCSTelNo());
		}
		return v;
	}

	public int getSectionForPosition(int position) {
		// Returns the raw first character code of the sort letters; an empty string throws.
		return mList.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		// Returns the first position whose upper-cased initial equals the section, or -1 when none
		// does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	

	class HolderView {
		RelativeLayout letter;
		TextView index;
		View v1;
		TextView name;
		TextView tel;
		ImageView head;
		ImageView collect;
	}

}
