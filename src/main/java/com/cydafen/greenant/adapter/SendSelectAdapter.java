/*
 * Lists saved sender addresses to pick from. Each row shows the contact name, phone, detail
 * address and province-city-district, plus an edit button. The edit button opens
 * UpdateSenderActivity with the row's fields and the picker's "where" extra, then finishes the
 * hosting activity. Only the three-argument constructor sets the activity that the edit button
 * reads.
 */
package com.cydafen.greenant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydafen.greenant.activity.SendSelectActivity;
import com.cydafen.greenant.activity.UpdateSenderActivity;
import com.cydafen.greenant.entity.ComUsedAddress;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class SendSelectAdapter extends BaseAdapter {

	private Context context;
	private List<ComUsedAddress> list = new ArrayList<ComUsedAddress>();

	/**
	 * The host picker, whose launching intent supplies the "where" value forwarded to the edit
	 * screen.
	 */
	private SendSelectActivity activity;

	public SendSelectAdapter() {
		super();
	}

	public SendSelectAdapter(Context context, List<ComUsedAddress> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public SendSelectAdapter(SendSelectActivity activity, Context context,
			List<ComUsedAddress> list) {
		super();
		this.activity = activity;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		// A new row is inflated on each call; convertView is not reused.
		View view = li.inflate(R.layout.send_select_item, null);

		TextView LinkmanName = (TextView) view.findViewById(R.id.tv1);
		TextView LinkmanMPNo = (TextView) view.findViewById(R.id.tv2);
		TextView DetailAddr = (TextView) view.findViewById(R.id.tv4);
		TextView city = (TextView) view.findViewById(R.id.tv3);
		ImageButton update = (ImageButton) view.findViewById(R.id.ib);

		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UpdateSenderActivity.class);
				// The extras are read from the list through the captured position when the button
				// is tapped.
				intent.putExtra("addr_id", list.get(position).getAddrID());
				// UpdateSenderActivity hands "where" back to the picker, so a pick still returns.
				intent.putExtra("where", activity.getIntent().getIntExtra("where", -1));
				intent.putExtra("LinkmanName", list.get(position)
						.getLinkmanName());
				intent.putExtra("LinkmanMPNo", list.get(position)
						.getLinkmanMPNo());
				intent.putExtra("DetailAddr", list.get(position)
						.getDetailAddr());
				// The "city" extra joins only city and district, while the row text also puts the
				// province in front.
				intent.putExtra("city", list.get(position).getCityName()
						+ list.get(position).getDistrictName());

				context.startActivity(intent);
				// Both activity and the context cast to Activity are finished. The context must be
				// an Activity, or the cast throws ClassCastException.
				activity.finish();

				((Activity) context).finish();

			}
		});

		LinkmanName.setText(list.get(position).getLinkmanName());
		LinkmanMPNo.setText(list.get(position).getLinkmanMPNo());

		DetailAddr.setText(list.get(position).getDetailAddr());
		System.out.println(list.get(position).getCityName());
		// Province, city and district are joined with no separator, so the parts "X", "Y" and "Z"
		// show as "XYZ".
		city.setText(list.get(position).getProvinceName()
				+ list.get(position).getCityName()
				+ list.get(position).getDistrictName());
		return view;
	}

}
