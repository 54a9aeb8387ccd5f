/*
 * Shows tracked express orders in three switchable lists: all, not yet signed for, and signed for.
 * When AntApplication.uid is not -101, orders come from the server page by page through
 * FocusOnExpressOrderList, with replies delivered to handler; otherwise they are read from
 * CheckDao on a background thread, with the reply delivered to handler2. Each reply fills list and
 * is split by status into list1 and list2, which back the three adapters; the tab labels only
 * change which RefreshListView is visible. Tapping a row opens CheckResultActivity and closes this
 * screen, and a long press offers to delete that order from its source and from all three lists.
 */
package com.cydafen.greenant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.dao.CheckDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.OrderAdapter;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.http.FocusOnExpressOrderList;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class CheckRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean isLogin = false;

	/**
	 * lv shows every order, lv1 the ones not signed for and lv2 the signed ones; only one of them
	 * is visible at a time.
	 */
	private RefreshListView lv, lv1, lv2;
	private OrderAdapter adapter, adapter1, adapter2;
	private List<FocusOnExpressOrder> list;
	private List<FocusOnExpressOrder> list1;
	private List<FocusOnExpressOrder> list2;
	/**
	 * A single page counter shared by all three lists, so a load-more from any of them asks for
	 * the next page of the same sequence.
	 */
	private int pageIndex;
	private Button back;
	private Button del;
	private TextView tv1;// 全部
	private TextView tv2;// 未到
	private TextView tv3;// 已收
	private TextView tvCheck;
	private TextView tvHome;
	private List<TextView> tvLists;
	private TextView tvMails;
	private TextView tvPersonal;
	private TextView tvSend;

	private ProgressDialog progressDialog;
	private CheckDao cd;

	/**
	 * The layout is set after show(), so the custom loading view replaces the default content that
	 * ProgressDialog installs when it is first shown.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * The lists are created here, before onCreate, so the adapters built in onCreate wrap non-null
	 * lists that later handler messages fill in place.
	 */
	public CheckRecordActivity() {
		list = new ArrayList<FocusOnExpressOrder>();
		list1 = new ArrayList<FocusOnExpressOrder>();
		list2 = new ArrayList<FocusOnExpressOrder>();
		this.pageIndex = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before init(), because init() looks up every view with
		// findViewById.
		this.addContentView(R.layout.check_record, 3);
		cd = new CheckDao();
		init();
		progressDialog = new ProgressDialog(CheckRecordActivity.this);

		adapter = new OrderAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				// Only the server path pages; otherwise the loading footer is closed at once,
				// because there is no further page to fetch.
				if (AntApplication.uid != -101) {
					// The counter is raised before the request; handler rolls it back when a page
					// fails.
					pageIndex++;
					FocusOnExpressOrderList.getFocusOnExpressOrderList(pageIndex,
							handler);
				} else {
					lv.onLoadingMoreComplete();
				}
			}
		});

		adapter1 = new OrderAdapter(this, list1);
		lv1.setAdapter(adapter1);
		lv1.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				if (AntApplication.uid != -101) {
					pageIndex++;
					FocusOnExpressOrderList.getFocusOnExpressOrderList(pageIndex,
							handler);
				} else {
					lv1.onLoadingMoreComplete();
				}
			}
		});
		adapter2 = new OrderAdapter(this, list2);
		lv2.setAdapter(adapter2);
		lv2.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				if (AntApplication.uid != -101) {
					pageIndex++;
					FocusOnExpressOrderList.getFocusOnExpressOrderList(pageIndex,
							handler);
				} else {
					lv2.onLoadingMoreComplete();
				}
			}
		});

		back.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		// First page is pageIndex 0 on the server path; the local path loads every stored record
		// in one read instead.
		if (AntApplication.uid != -101) {
			FocusOnExpressOrderList.getFocusOnExpressOrderList(pageIndex, handler);
		} else {
			// CheckDao is read off the main thread, and the result is passed to handler2 so that
			// the lists and adapters are only touched on the UI thread.
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = cd.getAll();
					handler2.sendMessage(msg);
					System.out.println(cd.getAll().size());
				};
			}.start();
		}

		del = (Button) this.findViewById(R.id.bn_check_delete);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Row positions are shifted by one before indexing, so row position 1 opens
				// element 0 of list.
				Intent intent = new Intent(CheckRecordActivity.this,
						CheckResultActivity.class);
				intent.putExtra("orderid",
						list.get(arg2 - 1).getExpressOrderNo());
				intent.putExtra("company",
						list.get(arg2 - 1).getECID());
				intent.putExtra("noteinfo", list.get(arg2 - 1).getNote());
				intent.putExtra("name", list.get(arg2 - 1).getECName());
				intent.putExtra("where", "r");
				startActivity(intent);
				// This screen is closed once the result screen is started.
				finish();
			}
		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println(list1.get(arg2 - 1).getExpressOrderNo());
				Intent intent = new Intent(CheckRecordActivity.this,
						CheckResultActivity.class);
				// String.valueOf turns a null order number, note or name into the text "null",
				// while the all-orders listener passes them through unchanged.
				intent.putExtra("orderid",
						String.valueOf(list1.get(arg2 - 1).getExpressOrderNo()));
				intent.putExtra("company",
						list1.get(arg2 - 1).getECID());
				intent.putExtra("noteinfo",
						String.valueOf(list1.get(arg2 - 1).getNote()));
				intent.putExtra("name",
						String.valueOf(list1.get(arg2 - 1).getECName()));
				intent.putExtra("where", "r");
				startActivity(intent);
				finish();
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(CheckRecordActivity.this,
						CheckResultActivity.class);
				intent.putExtra("orderid",
						String.valueOf(list2.get(arg2 - 1).getExpressOrderNo()));
				System.out.println(list2.get(arg2 - 1).getExpressOrderNo());
				intent.putExtra("company",
						list2.get(arg2 - 1).getECID());
				intent.putExtra("noteinfo",
						String.valueOf(list2.get(arg2 - 1).getNote()));
				intent.putExtra("name",
						String.valueOf(list2.get(arg2 - 1).getECName()));
				intent.putExtra("where", "r");
				startActivity(intent);
				finish();
			}
		});

		//删除查件记录
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			
				// The record id is used for the server delete and the order number for the local
				// delete and for removing rows from the lists.
				showDelDialog(list.get(arg2 - 1).getFocusOnExpressOrderID(),
						list.get(arg2 - 1).getExpressOrderNo());
				
				// Returning true consumes the long press, so no click event follows it.
				return true;
			}
		});
		
		lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				showDelDialog(list1.get(arg2 - 1).getFocusOnExpressOrderID(),
						list1.get(arg2 - 1).getExpressOrderNo());
					
				return true;
			}
		});
		
		lv2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				showDelDialog(list2.get(arg2 - 1).getFocusOnExpressOrderID(),
						list2.get(arg2 - 1).getExpressOrderNo());
	
				
				return true;
			}
		});
	}
	
	boolean isDel = false;
	String curDel = null;

	/**
	 * 显示删除的对话框
	 */
	private void showDelDialog(final int id,final String postid) {
		// The progress dialog is shown on both paths; on the server path it stays up until handler
		// receives the delete reply.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("确定删除吗？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								showProgressDialog();
								if (AntApplication.uid != -101) {
									// Rows are removed right away, without waiting for the
									// server's reply; a failed delete is only reported by a toast
									// from handler.
									FocusOnExpressOrderList.deletetFocusOnExpressOrder(id, 
											handler);
									// Decrementing i after a removal keeps it on the slot that the
									// next element shifted into. For example, [A, B, B] with
									// postid B: B is removed at 1, i goes back to 0 and then to 1,
									// and the second B is checked and removed there.
									for(int i=0;i<list.size();i++){
										if(list.get(i).getExpressOrderNo().equals(postid))
											list.remove(i--);
									}
									for(int i=0;i<list1.size();i++){
										if(list1.get(i).getExpressOrderNo().equals(postid))
											list1.remove(i--);
									}
									for(int i=0;i<list2.size();i++){
										if(list2.get(i).getExpressOrderNo().equals(postid))
											list2.remove(i--);
									}
									
									adapter.notifyDataSetChanged();
									adapter1.notifyDataSetChanged();
									adapter2.notifyDataSetChanged();
								} else {
									progressDialog.dismiss();
									Toast.makeText(CheckRecordActivity.this,
											"删除查件记录成功！", Toast.LENGTH_SHORT)
											.show();
									// The local path deletes from CheckDao synchronously and
									// reports success immediately.
									cd.deleteCheckTable(postid);
									for(int i=0;i<list.size();i++){
										if(list.get(i).getExpressOrderNo().equals(postid))
											list.remove(i--);
									}
									for(int i=0;i<list1.size();i++){
										if(list1.get(i).getExpressOrderNo().equals(postid))
											list1.remove(i--);
									}
									for(int i=0;i<list2.size();i++){
										if(list2.get(i).getExpressOrderNo().equals(postid))
											list2.remove(i--);
									}
									
									adapter.notifyDataSetChanged();
									adapter1.notifyDataSetChanged();
									adapter2.notifyDataSetChanged();
								}
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).create();

		dialog.show();
	}

	// 未登录的查件记录
	Handler handler2 = new Handler() {
		// Both cases replace list with the delivered records and then append their split to list1
		// and list2.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				Toast.makeText(CheckRecordActivity.this, "删除查件记录成功！",
						Toast.LENGTH_SHORT).show();
				list.clear();
				list.addAll((List<FocusOnExpressOrder>) msg.obj);
				adapter.notifyDataSetChanged();

				for (int i = 0; i < list.size(); i++) {

					if (list.get(i).getStatus() != null
							&& list.get(i).getStatus().equals("已签收")) {
						list2.add(list.get(i));
					} else {
						list1.add(list.get(i));
					}
				}
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();

				break;
			case 2:
				progressDialog.dismiss();
				list.clear();
				list.addAll((List<FocusOnExpressOrder>) msg.obj);
				adapter.notifyDataSetChanged();

				// Status is compared with "已签收" on the server path and with "4" on the local path;
				// an order with a null status always goes to list1.
				if (AntApplication.uid != -101) {
					for (int i = 0; i < list.size(); i++) {

						if (list.get(i).getStatus() != null
								&& list.get(i).getStatus().equals("已签收")) {
							list2.add(list.get(i));
						} else {
							list1.add(list.get(i));
						}
					}
				} else {

					for (int i = 0; i < list.size(); i++) {

						if (list.get(i).getStatus() != null
								&& list.get(i).getStatus().equals("4")) {
							list2.add(list.get(i));
						} else {
							list1.add(list.get(i));
						}
					}
				}
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				break;
			}
		}
	};

	// 登录的查件记录
	Handler handler = new Handler() {
		// Replies from both paging and delete requests arrive here; when arg2 is 15, the message
		// is the reply to a delete.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功给出结果
			case 101:
				// This delete reply only closes the progress dialog and shows the toast, because
				// the rows were already removed in showDelDialog.
				if (msg.arg2 == 15) {
					progressDialog.dismiss();
					Toast.makeText(CheckRecordActivity.this, "删除查件记录成功！",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					// A new page is appended to list, not swapped in, so earlier pages stay in
					// place; then each order is also sorted into list1 or list2.
					List<FocusOnExpressOrder> tmpList = (List<FocusOnExpressOrder>) msg.obj;
					list.addAll(tmpList);
					adapter.notifyDataSetChanged();
					// Every list's loading footer is closed, because any of the three may have
					// started the request.
					lv.onLoadingMoreComplete();

					for (int i = 0; i < tmpList.size(); i++) {

						if (tmpList.get(i).getStatus() != null
								&& tmpList.get(i).getStatus().equals("已签收")) {
							list2.add(tmpList.get(i));
						} else {
							list1.add(tmpList.get(i));
						}
					}
					adapter1.notifyDataSetChanged();
					lv1.onLoadingMoreComplete();
					adapter2.notifyDataSetChanged();
					lv2.onLoadingMoreComplete();
					break;
				}
			case 102:
				// When the reply carries an ErrorPack, its message is shown; otherwise a fixed
				// text is chosen depending on whether the failed request was a delete or a page.
				if (msg.obj != null) {
					if (msg.arg2 == 15) {
						progressDialog.dismiss();
					}
					Toast.makeText(CheckRecordActivity.this,
							((ErrorPack) msg.obj).getMessgage(),
							Toast.LENGTH_LONG).show();
				} else {
					if (msg.arg2 == 15) {
						Toast.makeText(CheckRecordActivity.this, "删除查件记录失败！",
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					} else {
						Toast.makeText(CheckRecordActivity.this, "无查件记录！",
								Toast.LENGTH_LONG).show();
					}
				}
				// Only page failures roll back the counter; a failed delete leaves paging
				// untouched.
				if (msg.arg2 != 15) {
					// The page that failed is asked for again at the next scroll.
					pageIndex--;
					lv.onLoadingMoreComplete();
					lv1.onLoadingMoreComplete();
					lv2.onLoadingMoreComplete();
				}
				break;
			}
		}

	};

	/**
	 * This must be called after the layout is added and before any listener is set, since all
	 * listeners are attached to these views.
	 */
	private void init() {
		tv1 = (TextView) findViewById(R.id.tv_check_all);
		tv2 = (TextView) findViewById(R.id.tv_check_not);
		tv3 = (TextView) findViewById(R.id.tv_check_already);
		lv = (RefreshListView) findViewById(R.id.lv1_check_record);
		lv1 = (RefreshListView) findViewById(R.id.lv2_check_record);
		lv2 = (RefreshListView) findViewById(R.id.lv3_check_record);
		back = (Button) findViewById(R.id.bn_check_record_back);
	}

	@Override
	public void onClick(View v) {
		// Navigation cases compare against the inherited mark, so the tab that is already showing
		// is not started again. Any other tab is started in a new task with the old task cleared,
		// and this screen is then finished.
		switch (v.getId()) {
		case R.id.tog_main_check:
		case R.id.rl_check:

			if (mark != 0) {
				Intent intent14 = new Intent(this, CheckActivity.class);
				intent14.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent14);
				finish();

			}
			break;
		case R.id.tog_main_send:
		case R.id.rl_send:

			if (mark != 1) {
				Intent intent9 = new Intent(this, SendActivity.class);
				intent9.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent9);
				finish();

			}
			break;
		case R.id.tog_main_home:
		case R.id.rl_home:

			if (mark != 2) {
				Intent intent11 = new Intent(this, AntMainActivity.class);
				intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent11);
				finish();

			}
			break;
		case R.id.tog_main_personal:
		case R.id.rl_personal:
			if (mark != 3) {
				// For the personal tab, the value of uid decides whether UserCenterActivity or
				// LoginActivity is opened.
				if (AntApplication.uid != -101) {
					Intent intent17 = new Intent(this, UserCenterActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent17);
				} else {
					Intent intent17 = new Intent(this, LoginActivity.class);
					intent17.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent17);
				}
				finish();

			}
			break;
		case R.id.tog_main_mails:
		case R.id.rl_all:
			if (mark != 4) {
				Intent intent13 = new Intent(this, AllCompanyActivity.class);
				// AllCompanyActivity receives the extra flag 5.
				intent13.putExtra("flag", 5);
				intent13.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent13);
				finish();

			}
			break;

		case R.id.bn_check_record_back:
			finish();
			break;
		// Each label case highlights its own label in yellow, resets the other two to black, and
		// shows only the matching list; the lists' contents are not reloaded.
		case R.id.tv_check_all:
			tv1.setTextColor(getResources().getColor(R.color.yellow));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lv.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			lv2.setVisibility(View.GONE);
			break;
		case R.id.tv_check_not:
			tv2.setTextColor(getResources().getColor(R.color.yellow));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			lv1.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			lv2.setVisibility(View.GONE);
			break;
		case R.id.tv_check_already:
			tv3.setTextColor(getResources().getColor(R.color.yellow));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			lv2.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
			break;
		}
	}

}
