/*
 * Lists followed express orders, showing each row's logo, order number and status, and recycles
 * rows through a ViewHolder kept in the view's tag. A delete mode, switched by setDel, shows a
 * tick box on each row. The box's state lives in each order's isSelect flag, so a recycled row is
 * rebound from the data rather than keeping an old tick. How the status is rendered depends on the
 * application-wide uid at the moment the row is bound.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<FocusOnExpressOrder> list = new ArrayList<FocusOnExpressOrder>();
	private int layout;
	private LayoutInflater li;
	boolean isDel = false;

	public OrderAdapter() {
		super();
	}

	public OrderAdapter(Context context, List<FocusOnExpressOrder> list) {
		super();
		this.context = context;
		this.list = list;
		li = LayoutInflater.from(context);
	}

	/**
	 * Turning delete mode on or off clears every order's selection. notifyDataSetChanged then
	 * redraws the rows so the boxes appear or vanish with no ticks left over.
	 */
	public void setDel(boolean isDel) {
		this.isDel = isDel;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isSelect = false;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the order. Callers that need the order
		// must index the list themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached child views of one row. They are found once when the row is inflated and read back
	 * from the tag when the row is reused.
	 */
	class ViewHolder {
		ImageView logo;
		TextView danhao;
		TextView search;
		CheckBox cb_del;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = li.inflate(R.layout.check_record_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.danhao = (TextView) convertView.findViewById(R.id.danhao);
			holder.search = (TextView) convertView.findViewById(R.id.search);

			holder.cb_del = (CheckBox) convertView.findViewById(R.id.cb_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FocusOnExpressOrder feo = list.get(position);

		// The order number is prefixed with the text of the R.string.danhao resource.
		holder.danhao.setText(context.getString(R.string.danhao) + feo.getExpressOrderNo());
		ImageView iv = holder.logo;
		new AsyncDownloadAvatar(context, feo.getECLogoUrl(), iv,
				new AsyncDownloadAvatar.AvatarDownloadCallback() {

					@Override
					public void onCallback(ImageView iv_pic, Bitmap bm) {
						iv_pic.setImageBitmap(bm);
					}
				}).getAvatar();
		// Delete mode shows each row's tick box with its order's selection, and a tap records it.
		holder.cb_del.setVisibility(isDel ? View.VISIBLE : View.GONE);
		// setChecked runs before the listener is replaced and does not fire an OnClickListener.
		// Rebinding a reused row therefore writes nothing back to the order it showed before.
		holder.cb_del.setChecked(feo.isSelect);
		holder.cb_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time onClick runs the box has already toggled, so isChecked gives the new
				// state.
				feo.isSelect = holder.cb_del.isChecked();
			}
		});

		// When uid is not -101 the status string is shown as is, and a null status shows no text.
		if (AntApplication.uid != -101) {
			if (feo.getStatus() != null) {
				holder.search.setText(feo.getStatus());
			} else {
				holder.search.setText("");
			}

		} else {
			// In this branch only status "4" selects the first fixed label. A null status or any
			// other value gives the second.
			if (feo.getStatus() != null && feo.getStatus().equals("4")) {
				holder.search.setText("已签收");
			} else {
				holder.search.setText("发件中");
			}
		}

		return convertView;
	}

}
