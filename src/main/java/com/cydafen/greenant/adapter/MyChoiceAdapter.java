/*
 * Renders one row per express-company branch in a ListView and starts a dial intent or an order
 * form when a row's buttons are tapped. getView picks one of two layouts: a plain branch row when
 * the entry has no couriers, or a courier row whose header shows the first courier. The remaining
 * couriers go into a nested ListView. That list is built by the inner ListAdapter and sized by
 * setListViewHeightBasedOnChildren, and tapping rl_list shows or hides it. The outer fields
 * context, title, city and cityDes are shared with the inner adapter, whose send buttons put the
 * same sender and recipient IDs into the order intent.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.greenant.activity.OrderWriteActivity;
import com.cydafen.greenant.activity.OrderWriteNoActivity;
import com.cydafen.greenant.entity.ExpressSynthesizeInfo;
import com.cydafen.greenant.entity.ExpressSynthesizeInfo.Courier;
import com.cydafen.greenant.entity.Province.City;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.utils.AsyncDownloadAvatar.AvatarDownloadCallback;
import com.example.greenant.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MyChoiceAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows, loading logos and starting activities; the no-argument constructor
	 * leaves it null, so getView needs the five-argument constructor.
	 */
	private Context context;
	private List<ExpressSynthesizeInfo> list = new ArrayList<ExpressSynthesizeInfo>();
	/**
	 * Route text passed to both order screens; the no-courier send path also takes the part from
	 * '→' onward as the recipient address.
	 */
	private String title;
	/**
	 * Sender area: its proId, getCityId() and distId fill the Sender*ID extras, as cityDes below
	 * fills the Recipients*ID extras.
	 */
	private City city;
	private City cityDes;

	public MyChoiceAdapter() {
	}

	public MyChoiceAdapter(Context context, List<ExpressSynthesizeInfo> tl,
			String title, City city, City cityDes) {
		this.context = context;
		// The caller's list is kept by reference, so entries it adds or removes later show up
		// after notifyDataSetChanged.
		this.list = tl;
		this.title = title;
		this.city = city;
		this.cityDes = cityDes;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		final ExpressSynthesizeInfo es = list.get(position);
		View view;
		if (es.getCouriers() == null || es.getCouriers().size() == 0) {
			view = li.inflate(R.layout.choice_item, null);
			TextView call = (TextView) view.findViewById(R.id.tv5);
			TextView send = (TextView) view.findViewById(R.id.tv6);
			TextView name = (TextView) view.findViewById(R.id.tv1);
			TextView FirstWeights = (TextView) view.findViewById(R.id.tv21);
			TextView SecondWeights = (TextView) view.findViewById(R.id.tv22);
			TextView Price = (TextView) view.findViewById(R.id.tv32);
			TextView TimeEcffect = (TextView) view.findViewById(R.id.tv41);
			TextView ServiceTotalScore = (TextView) view
					.findViewById(R.id.tv42);
			ImageView image = (ImageView) view.findViewById(R.id.iv);
			TextView tv1 = (TextView) view.findViewById(R.id.tv31);
			TextView tv2 = (TextView) view.findViewById(R.id.tv33);

			name.setText(es.getECName() + "-" + es.getBranchName());
			// Only the value 1 shows the send button; 0 or any other value hides it.
			if (es.getIsCanForespeak() == 1) {
				send.setVisibility(View.VISIBLE);
			} else {
				send.setVisibility(View.GONE);
			}
			// A null, empty or "0" first weight means no price is shown: the price views are
			// hidden and the first-weight slot shows the branch phone instead.
			if ((es.getFirstWeights() == null
					|| es.getFirstWeights().equals("") || es.getFirstWeights()
					.equals("0"))) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				SecondWeights.setVisibility(View.GONE);
				Price.setVisibility(View.GONE);
				FirstWeights.setText("网点电话：" + es.getBranchCSTelNo());
			} else {
				// Only the integer part before the first '.' is shown, e.g. "12.00" becomes "12".
				// A value without a '.' is shown whole.
				FirstWeights.setText("首重："
						+ es.getFirstWeights().substring(0,
								(es.getFirstWeights() + ".").indexOf(".")) + "元/kg");
				if (es.getSecondWeights() == null
						|| es.getSecondWeights().equals("")) {
					SecondWeights.setText("续重：" + es.getSecondWeights()
							+ "元/kg");
				} else {
					SecondWeights.setText("续重："
							+ es.getSecondWeights().substring(0,
									(es.getSecondWeights() + ".").indexOf("."))
							+ "元/kg");
				}
				// Keeps two digits after the '.', e.g. "8.5000" becomes "8.50", "8.5" becomes "8.50"
				// and "8" becomes "8.00".
				Price.setText(new BigDecimal(es.getPrice()).setScale(2,
						RoundingMode.DOWN).toPlainString());
			}
			TimeEcffect.setText("时效：" + es.getTimeEcffect() + "天");
			// Keeps the first four characters, e.g. "4.8765" becomes "4.87"; "5" stays "5".
			ServiceTotalScore.setText("评价："
					+ es.getServiceTotalScore().substring(0,
							Math.min(4, es.getServiceTotalScore().length())) + "分");
			// The logo loads asynchronously, and the callback puts the bitmap on whichever
			// ImageView it is handed.
			new AsyncDownloadAvatar(context, es.getECLogoUrl(), image,
					new AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {
							iv_pic.setImageBitmap(bm);
						}
					}).getAvatars();

			// ACTION_CALL dials the branch's customer-service number directly rather than opening
			// the dialer.
			call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(es.getBranchCSTelNo());
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + es.getBranchCSTelNo()));
					context.startActivity(intent);
				}
			});

			send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							OrderWriteNoActivity.class);
					// Unlike the row label, the name extra joins company and branch without a '-'.
					intent.putExtra("name", es.getECName() + es.getBranchName());
					intent.putExtra("title", title);
					intent.putExtra("ECID", es.getECID());
					intent.putExtra("BranchID", es.getBranchID());
					intent.putExtra("SenderProvinceID", city.proId);
					intent.putExtra("SenderCityID", city.getCityId());
					intent.putExtra("SenderDistrictID", city.distId);
					intent.putExtra("RecipientsProvinceID", cityDes.proId);
					intent.putExtra("RecipientsCityID", cityDes.getCityId());
					intent.putExtra("RecipientsDistrictID", cityDes.distId);
					// Keeps the text from '→' onward with the arrow included, e.g. "A→B" gives
					// "→B".
					intent.putExtra("RecipientsAddr",
							title.substring(title.indexOf("→")));
					// putExtra accepts these objects only because City and ExpressSynthesizeInfo
					// are Serializable or Parcelable, so the order screen gets whole copies
					// alongside the separate IDs.
					intent.putExtra("cityDes", cityDes);
					intent.putExtra("city", city);
					intent.putExtra("es", es);
					context.startActivity(intent);
				}
			});
		} else {
			// Courier layout: it adds the first courier's details and a nested list for the other
			// couriers.
			view = li.inflate(R.layout.choice_item1, null);
			TextView call = (TextView) view.findViewById(R.id.tv5);
			TextView send = (TextView) view.findViewById(R.id.tv6);
			TextView name = (TextView) view.findViewById(R.id.tv1);
			TextView FirstWeights = (TextView) view.findViewById(R.id.tv21);
			TextView SecondWeights = (TextView) view.findViewById(R.id.tv22);
			TextView Price = (TextView) view.findViewById(R.id.tv32);
			TextView TimeEcffect = (TextView) view.findViewById(R.id.tv41);
			TextView ServiceTotalScore = (TextView) view
					.findViewById(R.id.tv42);
			TextView CourierName = (TextView) view.findViewById(R.id.tv12);
			TextView CourierMPNo = (TextView) view.findViewById(R.id.tv13);
			TextView ReciveTime = (TextView) view.findViewById(R.id.tv15);
			TextView ReciveBuilding = (TextView) view.findViewById(R.id.tv18);
			ImageView image = (ImageView) view.findViewById(R.id.iv);
			TextView tv1 = (TextView) view.findViewById(R.id.tv31);
			TextView tv2 = (TextView) view.findViewById(R.id.tv33);

			if (es.getIsCanForespeak() == 1) {
				send.setVisibility(View.VISIBLE);
			} else {
				send.setVisibility(View.GONE);
			}
			final ListView lv = (ListView) view
					.findViewById(R.id.lv_choice_item);
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_list);
			// Tapping rl_list toggles the nested courier list between VISIBLE and GONE.
			rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(lv.getVisibility() ==View.VISIBLE){
						lv.setVisibility(View.GONE);
					}
					else{
						lv.setVisibility(View.VISIBLE);
					}
				}
			});
			// work on a copy so repeated getView calls don't drop couriers
			final List<Courier> clist = new ArrayList<Courier>(es.getCouriers());
			// The header shows courier 0, and the header's call and send buttons act for this
			// courier.
			final Courier c = clist.get(0);
			name.setText(es.getECName() + "-" + es.getBranchName());
			CourierName.setText(c.getCourierName());
			CourierMPNo.setText(c.getCourierMPNo());
			ReciveTime.setText(c.getReciveTime());
			ReciveBuilding.setText(c.getReciveBuilding());

			// The header courier is dropped so the nested list holds only the rest; e.g. 3
			// couriers give a header plus 2 nested rows, while 1 courier leaves clist empty and
			// hides rl_list.
			clist.remove(0);
			if (clist.size() == 0) {
				rl.setVisibility(View.GONE);
			} else {
				rl.setVisibility(View.VISIBLE);
			}

			if ((es.getFirstWeights() == null
					|| es.getFirstWeights().equals("") || es.getFirstWeights()
					.equals("0"))) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				SecondWeights.setVisibility(View.GONE);
				Price.setVisibility(View.GONE);
				FirstWeights.setText("网点电话：" + es.getBranchCSTelNo());
			} else {
			// Same first-weight, second-weight and price formatting as in the branch without
			// couriers.
			FirstWeights.setText("首重："
					+ es.getFirstWeights().substring(0,
							(es.getFirstWeights() + ".").indexOf(".")) + "元/kg");
			if (es.getSecondWeights() == null
					|| es.getSecondWeights().equals("")) {
				SecondWeights.setText("续重：" + es.getSecondWeights() + "元/kg");
			} else {
				SecondWeights.setText("续重："
						+ es.getSecondWeights().substring(0,
								(es.getSecondWeights() + ".").indexOf("."))
						+ "元/kg");
			}
			Price.setText(new BigDecimal(es.getPrice()).setScale(2,
					RoundingMode.DOWN).toPlainString());
			}
			TimeEcffect.setText("时效：" + es.getTimeEcffect() + "天");
			ServiceTotalScore.setText("评价："
					+ es.getServiceTotalScore().substring(0,
							Math.min(4, es.getServiceTotalScore().length())) + "分");
			// The adapter must be set before the height call below, because that method reads the
			// adapter and returns without resizing when it is null.
			ListAdapter adapter = new ListAdapter(clist, context, es);
			lv.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lv);
			new AsyncDownloadAvatar(context, es.getECLogoUrl(), image,
					new AvatarDownloadCallback() {
						@Override
						public void onCallback(ImageView iv_pic, Bitmap bm) {
							iv_pic.setImageBitmap(bm);
						}
					}).getAvatars();

			// Dials the header courier's mobile number rather than the branch phone.
			call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + c.getCourierMPNo()));
					context.startActivity(intent);
				}
			});

			send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the courier order form; here the name extra is the company name only,
					// and the courier's ID, name, phone and receive time are added.
					Intent intent = new Intent(context, OrderWriteActivity.class);
					intent.putExtra("name", es.getECName());
					intent.putExtra("title", title);
					intent.putExtra("cname", c.getCourierName());
					intent.putExtra("cphone", c.getCourierMPNo());
					intent.putExtra("rtime", c.getReciveTime());
					intent.putExtra("CourierID", c.getCourierID());
					intent.putExtra("ECID", es.getECID());	
					intent.putExtra("BranchID", es.getBranchID());
					intent.putExtra("SenderProvinceID", city.proId);
					intent.putExtra("SenderCityID", city.getCityId());
					intent.putExtra("SenderDistrictID", city.distId);
					intent.putExtra("RecipientsProvinceID", cityDes.proId);
					intent.putExtra("RecipientsCityID", cityDes.getCityId());
					intent.putExtra("RecipientsDistrictID", cityDes.distId);
					intent.putExtra("es", es);
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	/**
	 * Non-static inner class, so its send handler reads the outer title, city and cityDes
	 * directly; each row holds one of the couriers left after the header courier.
	 */
	class ListAdapter extends BaseAdapter {
		private Context context;
		private List<Courier> list = new ArrayList<ExpressSynthesizeInfo.Courier>();
		private ExpressSynthesizeInfo es;

		public ListAdapter(List<Courier> list, Context context,
				ExpressSynthesizeInfo es) {
			this.list = list;
			this.context = context;
			this.es = es;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(context);
			// A fresh view is inflated each time, which setListViewHeightBasedOnChildren relies on
			// when it calls getView with a null convertView.
			View view = li.inflate(R.layout.choice_list_item, null);
			Courier c = list.get(position);
			TextView call = (TextView) view.findViewById(R.id.tv5);
			TextView send = (TextView) view.findViewById(R.id.tv6);
			TextView CourierName = (TextView) view.findViewById(R.id.tv12);
			TextView CourierMPNo = (TextView) view.findViewById(R.id.tv13);
			TextView ReciveTime = (TextView) view.findViewById(R.id.tv15);
			TextView ReciveBuilding = (TextView) view.findViewById(R.id.tv18);
			CourierName.setText(list.get(position).getCourierName());
			CourierMPNo.setText(list.get(position).getCourierMPNo());
			ReciveTime.setText(list.get(position).getReciveTime());
			ReciveBuilding.setText(list.get(position).getReciveBuilding());
			final Courier cc = c;
			call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + cc.getCourierMPNo()));
					context.startActivity(intent);
				}
			});

			// Sends the same extras as the header courier's send button, but for this row's
			// courier cc.
			send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderWriteActivity.class);
					intent.putExtra("name", es.getECName());
					intent.putExtra("title", title);
					intent.putExtra("cname", cc.getCourierName());
					intent.putExtra("cphone", cc.getCourierMPNo());
					intent.putExtra("rtime", cc.getReciveTime());
					intent.putExtra("CourierID", cc.getCourierID());
					intent.putExtra("ECID", es.getECID());
					intent.putExtra("BranchID", es.getBranchID());
					intent.putExtra("SenderProvinceID", city.proId);
					intent.putExtra("SenderCityID", city.getCityId());
					intent.putExtra("SenderDistrictID", city.distId);
					intent.putExtra("RecipientsProvinceID", cityDes.proId);
					intent.putExtra("RecipientsCityID", cityDes.getCityId());
					intent.putExtra("RecipientsDistrictID", cityDes.distId);
					intent.putExtra("es", es);
					context.startActivity(intent);
				}
			});

			return view;
		}

	}

	/**
	 * Gives a ListView an explicit height equal to all of its rows, so a list inside a row shows
	 * every courier instead of scrolling. The cast means it only works with the inner ListAdapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = (ListAdapter) listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
			// regardless of the list's width.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows; e.g. 2 rows of 80 px with a 1 px divider give 80 + 80 +
		// 1 = 161 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
