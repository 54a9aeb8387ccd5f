/*
 * Fills a list with nearby couriers, one row per entry of the list passed in, built from the
 * near_list_item layout. getView inflates a new row on every call and sets the name and phone. It
 * starts an asynchronous logo download that sets the bitmap when it finishes. It then uses the
 * service score and the schedules to choose, for each of two sections, between the filled layout
 * and its fallback text. The row's call button dials the courier's number through the adapter's
 * context.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class NearListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The two-argument constructor replaces this with the caller's list. The no-argument
	 * constructor leaves it empty and context null, and with zero rows getView is never asked for.
	 */
	private List<Courier> list = new ArrayList<Courier>();

	public NearListAdapter() {
		super();
	}

	public NearListAdapter(Context context, List<Courier> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.near_list_item, null);
		TextView name = (TextView) view.findViewById(R.id.tv1);
		TextView phone = (TextView) view.findViewById(R.id.tv2);
		TextView time = (TextView) view.findViewById(R.id.tv3);
		RatingBar rb = (RatingBar) view.findViewById(R.id.rb);
		TextView addr = (TextView) view.findViewById(R.id.tv_addr);
		ImageButton call = (ImageButton) view.findViewById(R.id.ib);

		ImageView logo = (ImageView) view.findViewById(R.id.iv1);

		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		TextView tv1 = (TextView) view.findViewById(R.id.tv1_ll);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2_ll);

		final Courier c = list.get(position);

		name.setText(c.getCourierName());
		phone.setText(c.getCourierMPNo());
		// The callback receives the ImageView passed in here, so the bitmap lands on this row's
		// logo.
		new AsyncDownloadAvatar(context, c.getECLogoUrl(), logo,
				new AsyncDownloadAvatar.AvatarDownloadCallback() {

					@Override
					public void onCallback(ImageView iv_pic, Bitmap bm) {
						iv_pic.setImageBitmap(bm);
					}
				}).getAvatars();

		System.out.println(c.getCourierServiceScore());
		// Only the first character of the score is read. A null score, or one starting with "0",
		// hides the star layout and shows the fallback text. Otherwise that character is parsed as
		// the star count, so "4.5" gives 4 stars. A first character that is not a digit makes
		// parseInt throw NumberFormatException.
		if (c.getCourierServiceScore() == null
				|| c.getCourierServiceScore().substring(0, 1).equals("0")) {
			ll2.setVisibility(View.GONE);
			tv2.setVisibility(View.VISIBLE);
		} else {
			rb.setNumStars(Integer.parseInt(c.getCourierServiceScore().substring(
					0, 1)));
		}

		// Only the first schedule is shown, with its end time and buildings. With a null or empty
		// schedule list the layout is hidden and the fallback text shown instead.
		if (c.getSchedules() == null || c.getSchedules().size() == 0) {
			ll1.setVisibility(View.GONE);
			tv1.setVisibility(View.VISIBLE);
		} else {

			time.setText(c.getSchedules().get(0).getEndTime());
			addr.setText(c.getSchedules().get(0).getArriveBuildings());
		}
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once and needs the CALL_PHONE permission. The number is
				// read from the captured courier when the button is tapped.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ c.getCourierMPNo()));
				context.startActivity(intent);

			}
		});

		return view;

	}

}
