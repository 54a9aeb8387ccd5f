/*
 * Shows the tracking result for one parcel order. onCreate reads the company id, order number,
 * company name and note from the launching Intent, shows a loading dialog and starts a query whose
 * outcome arrives on handler as message 101 or 102. On 101 the handler keeps the Express result,
 * fills in the phone number and logo, and copies the trace list in reverse order into the
 * adapter's list. For the first query only, it also saves the result through CheckDao. The bottom
 * bar edits the note, steps to the previous or next saved record (which re-queries on the same
 * handler), shares, or goes home. The fields orderid, exp, info and isSave are shared by the click
 * handler, the result handler and the list adapter.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CheckDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.http.FocusOnExpressOrderList;
import com.cydafen.greenant.http.QueryExpressOrderNo;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.view.LoadingDialog;
import com.example.greenant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener; every clickable view is routed into onClick and told apart by
 * its id.
 */
public class CheckResultActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_no, tv_tel;// 运单号，联系电话
	private ImageView iv_logo;// 快递公司logo
	private TextView tv_checkDec;// 网点信息
	private TextView tv_logDec;// 网点信息
	private ImageView iv_pic;// 网点图片

	// 物流信息
	private ListView lv_des;
	/**
	 * Trace rows in display order; the handler refills it in reverse of the order the query
	 * returns, and the adapter reads it directly.
	 */
	private List<Express.TraceInfo.Trace> list = new ArrayList<Express.TraceInfo.Trace>();
	private DecriptionAdapter mAdapter;// 物流信息的adapter

	private CheckDao cd;// 查询信息的dao层
	/**
	 * Latest query result; it starts as an empty Express so the call and share buttons have an
	 * object before any reply arrives, and it is replaced on each 101 message.
	 */
	private Express exp = new Express();// 返回的快递查询的结果
	/**
	 * Trace info of the latest result with entries; the adapter reads its status to pick the
	 * colour of the last row.
	 */
	private Express.TraceInfo info = new Express.TraceInfo();
	private LoadingDialog progressDialog;// 正在查询的dialog
	private ImageButton call;// 呼叫按钮

	private RelativeLayout change, last, next, share, home;
	private ImageView iv_changenote, iv_last, iv_next, iv_share, iv_home;
	private TextView changenote, las, nex, shar, hom;
	private TextView noteinfo;//备注信息
	
	private PopupWindow popupWindow;
	private View myView;

	private String time;//保存查询记录时的系统时间
	
	private View v_head;// 头部
	private int companyid;//公司id
	private String companyname;//公司名称
	
	private String note;//备注
	/**
	 * A counter, not a flag: it starts at 1 and each step to the previous or next record raises
	 * it, so only the order the screen was opened with is inserted. Example: open the screen, then
	 * tap previous once, and isSave becomes 2, so the handler skips insertData.
	 */
	private int isSave = 1;//为1时才把查询结果保存到本地

	// 显示等待对话框
	public void showProgressDialog() {
		// Needs progressDialog, which onCreate builds before the first call.
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_result);
		cd = new CheckDao();
		initView();
		// The dialog is built after initView and shown before the query starts, so the handler's
		// dismiss has a dialog to close.
		progressDialog = new LoadingDialog(this);
		showProgressDialog();

		// 取出传入的查询参数
		Intent intent = getIntent();
		
		// A missing company extra is passed on to the query as -1.
		companyid = intent.getIntExtra("company", -1);
		orderid = intent.getStringExtra("orderid");
		companyname = intent.getStringExtra("name");
		note = intent.getStringExtra("noteinfo");
		if (orderid != null)
			tv_no.setText(orderid);
		// An empty note or the text "null" leaves the layout's default note text in place.
		if (note != null && !note.equals("") && !note.equals("null"))
			noteinfo.setText(note);
		// 发起查询
		QueryExpressOrderNo.queryExpressOrderNo(companyid, orderid, companyname,
			  handler);
	}

	private void initView() {
		change = (RelativeLayout) findViewById(R.id.change);
		last = (RelativeLayout) findViewById(R.id.last);
		next = (RelativeLayout) findViewById(R.id.next);
		share = (RelativeLayout) findViewById(R.id.share);
		home = (RelativeLayout) findViewById(R.id.home);
		iv_changenote = (ImageView) findViewById(R.id.iv_changenote);
		iv_last = (ImageView) findViewById(R.id.iv_last);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		changenote = (TextView) findViewById(R.id.changenote);
		las = (TextView) findViewById(R.id.las);
		nex = (TextView) findViewById(R.id.nex);
		shar = (TextView) findViewById(R.id.shar);
		hom = (TextView) findViewById(R.id.hom);
		call = (ImageButton) findViewById(R.id.ib_check_result);
		noteinfo = (TextView) findViewById(R.id.noteinfo);
		
		call.setOnClickListener(this);
		change.setOnClickListener(this);
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		share.setOnClickListener(this);
		home.setOnClickListener(this);

		tv_no = (TextView) findViewById(R.id.tv_mid12);
		tv_tel = (TextView) findViewById(R.id.tv_mid14);
		iv_logo = (ImageView) findViewById(R.id.iv_check_result);
		tv_checkDec = (TextView) findViewById(R.id.tv_dec);
		tv_logDec = (TextView) findViewById(R.id.tv_ant);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		lv_des = (ListView) findViewById(R.id.lv_description);
		mAdapter = new DecriptionAdapter();
		lv_des.setAdapter(mAdapter);

		// 返回键，需要判断，返回到首页还是查询记录页面
		Button back = (Button) findViewById(R.id.bn_check_result_back);
		back.setOnClickListener(this);
		// The share icon gets its own listener, so taps on it reach the iv_share case of onClick.
		ImageView btn = (ImageView) findViewById(R.id.iv_share);
		btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bn_check_result_back:// 返回
			// Only the value "r" opens the record list before finishing; any other value just
			// closes this screen.
			String where = getIntent().getStringExtra("where");
			if (where.equals("r")) {
				Intent intent = new Intent(CheckResultActivity.this,
						CheckRecordActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.ib_check_result:// 呼叫按钮
			// ACTION_CALL places the call at once with the number from the latest result; before a
			// reply arrives, exp is the empty Express created with the field.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ exp.getECTelNo()));
			startActivity(i);
			break;
		case R.id.change://修改备注
			// The dialog starts with the note currently on screen; its callback updates the field,
			// the text view and the stored record keyed by the current orderid.
			ChangeNoteDialog cnd = new ChangeNoteDialog(this, noteinfo.getText().toString(), new BackListener() {
				@Override
				public void back(String info) {
					note = info;
					noteinfo.setText(note);
					//跟换数据库里的note
					cd.updateNote(orderid, note);
				}
			});
			cnd.show();
			// Each bar case colours its own label green, resets the other labels to white and
			// swaps the icons to match.
			changenote.setTextColor(0xff22a63c);
			las.setTextColor(0xffffffff);
			nex.setTextColor(0xffffffff);
			shar.setTextColor(0xffffffff);
			hom.setTextColor(0xffffffff);
			iv_changenote.setImageResource(R.drawable.changenote2);
			iv_last.setImageResource(R.drawable.last1);
			iv_next.setImageResource(R.drawable.next1);
			iv_share.setImageResource(R.drawable.share1);
			break;
		case R.id.last://上一条
			//判断是不是第一条记录了
			String time = cd.getTime(orderid);
			if (time != null){
				// A null record means there is no earlier entry, which is reported with a toast.
				FocusOnExpressOrder foo = cd.last(time);
				if (foo != null){
					showProgressDialog();
					if (foo.getNote() != null)
						noteinfo.setText(foo.getNote());
					orderid = String.valueOf(foo.getExpressOrderNo());
					// Raising isSave keeps the re-query from inserting another record for an order
					// that is already stored.
					isSave ++;
					//发起查询
					QueryExpressOrderNo.queryExpressOrderNo(foo.getECID(), foo.getExpressOrderNo(), foo.getECName(), handler);
					tv_no.setText(foo.getExpressOrderNo());
				}else {
					Toast.makeText(this, "已经是第一条了！", Toast.LENGTH_SHORT).show();
				}
			}
			
			las.setTextColor(0xff22a63c);
			changenote.setTextColor(0xffffffff);
			nex.setTextColor(0xffffffff);
			shar.setTextColor(0xffffffff);
			hom.setTextColor(0xffffffff);
			iv_changenote.setImageResource(R.drawable.changenote1);
			iv_last.setImageResource(R.drawable.last2);
			iv_next.setImageResource(R.drawable.next1);
			iv_share.setImageResource(R.drawable.share1);
			break;
		case R.id.next://下一条
			//判断是不是最后一条记录了
			String time2 = cd.getTime(orderid);
			if (time2 != null){
				// Same steps as the previous case, using the record after the current one.
				FocusOnExpressOrder foo = cd.next(time2);
				if (foo != null){
					showProgressDialog();
					if (foo.getNote() != null)
						noteinfo.setText(foo.getNote());
					orderid = foo.getExpressOrderNo();
					isSave ++;
					//发起查询
					QueryExpressOrderNo.queryExpressOrderNo(foo.getECID(), foo.getExpressOrderNo(), foo.getECName(), handler);
					tv_no.setText(foo.getExpressOrderNo());
				}else {
					Toast.makeText(this, "已经是最后一条了！", Toast.LENGTH_SHORT).show();
				}
			}
			
			nex.setTextColor(0xff22a63c);
			las.setTextColor(0xffffffff);
			changenote.setTextColor(0xffffffff);
			shar.setTextColor(0xffffffff);
			hom.setTextColor(0xffffffff);
			iv_changenote.setImageResource(R.drawable.changenote1);
			iv_last.setImageResource(R.drawable.last1);
			iv_next.setImageResource(R.drawable.next2);
			iv_share.setImageResource(R.drawable.share1);
			break;
		case R.id.iv_share:
			shar.setTextColor(0xff22a63c);
			las.setTextColor(0xffffffff);
			nex.setTextColor(0xffffffff);
			changenote.setTextColor(0xffffffff);
			hom.setTextColor(0xffffffff);
			
			iv_changenote.setImageResource(R.drawable.changenote1);
			iv_last.setImageResource(R.drawable.last1);
			iv_next.setImageResource(R.drawable.next1);
			iv_share.setImageResource(R.drawable.share2);
			//直接弹窗就得了
			Dialog sharedialog = new ShareDialog(this, orderid, exp.getExpComName());
			sharedialog.show();
			break;
		case R.id.home: //去主页
			// Starts the main screen without finishing this one.
			Intent intent = new Intent(this, AntMainActivity.class);
			startActivity(intent);
			hom.setTextColor(0xff22a63c);
			las.setTextColor(0xffffffff);
			nex.setTextColor(0xffffffff);
			shar.setTextColor(0xffffffff);
			changenote.setTextColor(0xffffffff);
			
			iv_changenote.setImageResource(R.drawable.changenote1);
			iv_last.setImageResource(R.drawable.last1);
			iv_next.setImageResource(R.drawable.next1);
			iv_share.setImageResource(R.drawable.share1);
			
			break;
		default:
			break;
		}
	}

	// 物流信息的adapter
	class DecriptionAdapter extends BaseAdapter {

		public DecriptionAdapter() {
		}

		@Override
		public int getCount() {
			// Backed directly by list, so notifyDataSetChanged must follow each refill.
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup arg2) {
			View view = LayoutInflater.from(CheckResultActivity.this).inflate(
					R.layout.check_result_item, null);
			TextView time = (TextView) view.findViewById(R.id.tv_mid21);
			TextView date = (TextView) view.findViewById(R.id.tv_mid22);
			TextView content = (TextView) view.findViewById(R.id.tv_mid23);
			ImageView ten = (ImageView) view.findViewById(R.id.iv_mid2);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// The trace time is parsed and reformatted with the same pattern, then split on
				// the space, so strs[0] is the date part and strs[1] the hour and minute. If
				// parsing fails, the stack trace is printed and both text views keep the layout's
				// text.
				long l = sdf.parse(list.get(pos).getTime()).getTime();
				SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String[] strs = d.format(new Date(l)).split(" ");
				time.setText(strs[1]);
				date.setText(strs[0]);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			content.setText(list.get(pos).getText());

			// Odd positions get a light background: pos 1 gives 3 % 2 = 1 and is tinted, while pos
			// 2 gives 4 % 2 = 0 and is not.
			if ((pos + 2) % 2 != 0)
				view.setBackgroundColor(0xffFAFAFA);
			// Status 4 only changes the last row from orange to red; row 0 is green and the rows
			// between are grey in both branches. With a single trace, pos 0 is also the last
			// position, so the last-row branch wins.
			if (info.getExStatus() != 4) {
				if (pos == list.size() - 1) {// 当前
					time.setTextColor(0xffff9601);
					date.setTextColor(0xffff9601);
					content.setTextColor(0xffff9601);
					ten.setImageResource(R.drawable.ten_yellow);

				} else if (pos == 0) { // 之前的
					time.setTextColor(0xff24a53f);
					date.setTextColor(0xff24a53f);
					content.setTextColor(0xff24a53f);
					ten.setImageResource(R.drawable.ten_green);

				} else {// 之后的
					time.setTextColor(0xff909093);
					date.setTextColor(0xff909093);
					content.setTextColor(0xff909093);
					ten.setImageResource(R.drawable.hui_ten);

				}
			} else {// 签收
				if (pos == list.size() - 1) {// 当前
					time.setTextColor(0xffff2f54);
					date.setTextColor(0xffff2f54);
					content.setTextColor(0xffff2f54);
					ten.setImageResource(R.drawable.ten_red);

				} else if (pos == 0) { // 之前的
					time.setTextColor(0xff24a53f);
					date.setTextColor(0xff24a53f);
					content.setTextColor(0xff24a53f);
					ten.setImageResource(R.drawable.ten_green);

				} else {// 之后的
					time.setTextColor(0xff909093);
					date.setTextColor(0xff909093);
					content.setTextColor(0xff909093);
					ten.setImageResource(R.drawable.hui_ten);

				}
			}
			return view;
		}
	}

	private String orderid;
	/**
	 * Receives query results on the thread that created the activity. Message 101 carries an
	 * Express, or null, which only dismisses the dialog; message 102 may carry an ErrorPack.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101: {// 快递信息查询成功

				progressDialog.dismiss();
				if (msg.obj != null) {
					Express ret = (Express) msg.obj;
					// Kept in the field so the call and share buttons use this result.
					exp = ret;
					tv_tel.setText(ret.getECTelNo());
					// 更新图像
					AsyncDownloadAvatar da = new AsyncDownloadAvatar(
							CheckResultActivity.this, ret.getECLogoUrl(),
							iv_logo, new AsyncDownloadAvatar.AvatarDownloadCallback() {
								@Override
								public void onCallback(ImageView iv_pic,
										Bitmap bm) {
									iv_pic.setImageBitmap(bm);
								}
							});
					// A bitmap returned at once is shown directly; otherwise the callback, if
					// called, sets the bitmap on the image view it is given.
					Bitmap bit = da.getAvatars();
					if (bit != null)
						iv_logo.setImageBitmap(bit);

					// 更新列表视图
					if (exp.getTraceInfo() != null
							&& exp.getTraceInfo().getTracelist().size() != 0) {
						//已经登陆了才加入关注订单
						if (AntApplication.uid != -101){
							// The order is added to the followed list only when uid is not -101; a
							// failure is reported through handler2.
							FocusOnExpressOrderList.addFocusOnExpressOrder(Integer.parseInt(ret.companyId), orderid, String.valueOf(ret.getTraceInfo().getExStatus()), handler2);
						}
						
						String note = noteinfo.getText().toString();
						// The current time in milliseconds, as text, is passed to insertData with
						// the record.
						time = System.currentTimeMillis()+"";
						//只有首次查询的结果才保存到本地
						if (isSave == 1)
							cd.insertData(ret, orderid, time, note);
						info = ret.getTraceInfo();
						if (ret.getTraceInfo() != null) {
							// Reverses the query's list: a trace list [A, B, C] becomes [C, B, A],
							// so adapter row 0 is C and the last row is A.
							list.clear();
							for (int i = ret.getTraceInfo().getTracelist()
									.size() - 1; i >= 0; i--) {
								list.add(ret.getTraceInfo().getTracelist()
										.get(i));
							}
					}
						mAdapter.notifyDataSetChanged();

						lv_des.setVisibility(View.VISIBLE);
						tv_checkDec.setVisibility(View.GONE);
						tv_logDec.setVisibility(View.GONE);
						iv_pic.setVisibility(View.GONE);
					} else {
						tv_checkDec.setVisibility(View.VISIBLE);
						tv_logDec.setVisibility(View.VISIBLE);
						iv_pic.setVisibility(View.VISIBLE);
						lv_des.setVisibility(View.GONE);
						Toast.makeText(CheckResultActivity.this, "查询失败！",
								Toast.LENGTH_SHORT).show();
						//查询失败，也要保存
						String note = noteinfo.getText().toString();
						time = System.currentTimeMillis()+"";
						//只有首次查询的结果才保存到本地
						if (isSave == 1)
							cd.insertData(exp, orderid, time, note);
					}

				}
				break;
			}

			case 102: {// 查询失败
				progressDialog.dismiss();
				tv_checkDec.setVisibility(View.VISIBLE);
				tv_logDec.setVisibility(View.VISIBLE);
				iv_pic.setVisibility(View.VISIBLE);
				lv_des.setVisibility(View.GONE);
				// When an ErrorPack is attached its message is shown, and the generic failure
				// toast always follows, so two toasts can appear.
				if (msg.obj != null) {
					Toast.makeText(CheckResultActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(CheckResultActivity.this, "查询失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};
	
	/**
	 * Reports only failures from adding the followed order; every other message is ignored.
	 */
	Handler handler2 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				Toast.makeText(CheckResultActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
}
