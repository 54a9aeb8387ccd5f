/*
 * Shows two paged lists on one screen, booking orders through MySendRecordAdapter and user hot
 * news through the inner UserAdapter, with two tab labels switching which list is visible.
 * onCreate finds the views, attaches both adapters and then asks for the first page of each list.
 * Those requests and every load-more report to the one handler, which tells the lists apart by
 * msg.arg2: 16 means booking orders, any other value means hot news. A success message appends the
 * page to that list's collection, advances its page counter and refreshes its adapter. A failure
 * message shows the server's error text or a fixed fallback, and the bottom navigation ids replace
 * the task with another screen.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.MySendRecordAdapter;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.entity.UserHotNews;
import com.cydafen.greenant.http.GetUserHotNews;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private Button back;
    private RefreshListView lv1, lv2;
    private TextView tv1, tv2, tvCheck, tvSend, tvHome, tvPersonal, tvMails;
    /**
     * Holds the five bottom navigation labels in the order check, send, home, personal, mails.
     */
    private List<TextView> tvLists;
    MySendRecordAdapter adapter1;
    private UserAdapter adapter2;
    /**
     * Backing list for adapter1; the handler appends each booking-order page here, so it only
     * grows while the activity lives.
     */
    List<GeneralBookingOrder> list1 = new ArrayList<GeneralBookingOrder>();
    /**
     * Backing list read directly by UserAdapter; hot-news pages are appended by the handler.
     */
    private List<UserHotNews> l_mUserHotNews = new ArrayList<UserHotNews>();

    /**
     * Next page to request for each list, starting at 1 and advanced only in the handler when a
     * page arrives, e.g. after the first booking page arrives bookingOrderPage is 2, so the next
     * load-more asks for page 2.
     */
    int bookingOrderPage = 1;
    int hotNewsPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.message_center, 3);
        back = (Button) findViewById(R.id.bn_message_center_back);
        lv1 = (RefreshListView) findViewById(R.id.message_center_lv1);
        lv2 = (RefreshListView) findViewById(R.id.message_center_lv2);
        tv1 = (TextView) findViewById(R.id.message_center_tv1);
        tv2 = (TextView) findViewById(R.id.message_center_tv2);

        tvCheck = (TextView) findViewById(R.id.tv_main_1);
        tvSend = (TextView) findViewById(R.id.tv_main_2);
        tvHome = (TextView) findViewById(R.id.tv_main_3);
        tvPersonal = (TextView) findViewById(R.id.tv_main_4);
        tvMails = (TextView) findViewById(R.id.tv_main_5);
        tvLists = new ArrayList<TextView>();
        tvLists.add(tvCheck);
        tvLists.add(tvSend);
        tvLists.add(tvHome);
        tvLists.add(tvPersonal);
        tvLists.add(tvMails);

        back.setOnClickListener(this);

        back.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        // Adapters are attached before the first requests, because the handler calls
        // notifyDataSetChanged on them as soon as a reply arrives.
        adapter1 = new MySendRecordAdapter(this, list1);
        lv1.setAdapter(adapter1);
        adapter2 = new UserAdapter();
        lv2.setAdapter(adapter2);
        // Load-more passes the current counter as it stands; the counter is not changed here, only
        // when the handler receives a page.
        lv1.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
            @Override
            public void OnLoadMore() {
                QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(bookingOrderPage, handler);
            }
        });
        lv2.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
            @Override
            public void OnLoadMore() {
                GetUserHotNews.getUserHotNews(hotNewsPage, handler);
            }
        });
        
        // Both first-page requests share one handler; it is a field initialised at construction,
        // so it is already set when onCreate runs even though it is declared lower down.
        GetUserHotNews.getUserHotNews(hotNewsPage, handler);
        QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(
				bookingOrderPage, handler);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_message_center_back:
                finish();
                break;
            // Selecting tv1 swaps both tab backgrounds and text colours and shows lv1 while hiding
            // lv2; the tv2 case mirrors this.
            case R.id.message_center_tv1:
                tv1.setBackgroundResource(R.drawable.tableft1);
                tv2.setBackgroundResource(R.drawable.tabright2);
                tv1.setTextColor(getResources().getColor(R.color.write));
                tv2.setTextColor(getResources().getColor(R.color.green_2));
                lv1.setVisibility(View.VISIBLE);
                lv2.setVisibility(View.GONE);
                break;
            case R.id.message_center_tv2:
                tv1.setBackgroundResource(R.drawable.tableft2);
                tv2.setBackgroundResource(R.drawable.tabright1);
                tv1.setTextColor(getResources().getColor(R.color.green_2));
                tv2.setTextColor(getResources().getColor(R.color.write));
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.VISIBLE);
                break;


            // Each pair of ids opens one screen and is skipped when mark already equals that
            // screen's index (0 check, 1 send, 2 home, 3 personal, 4 mails). NEW_TASK with
            // CLEAR_TASK empties the task so the new screen is the only one left, and finish ends
            // this one.
            case R.id.tog_main_check:
            case R.id.rl_check:
                if (mark != 0) {
                    Intent intent = new Intent(this, CheckActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_send:
            case R.id.rl_send:
                if (mark != 1) {
                    Intent intent = new Intent(this, SendActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_home:
            case R.id.rl_home:
                if (mark != 2) {
                    Intent intent = new Intent(this, AntMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_personal:
            case R.id.rl_personal:
                if (mark != 3) {
                    // A uid of -101 sends the user to LoginActivity instead of UserCenterActivity;
                    // finish runs in both cases.
                    if (AntApplication.uid != -101) {
                        Intent intent = new Intent(this, UserCenterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
					finish();
                }
                break;
            case R.id.tog_main_mails:
            case R.id.rl_all:
                if (mark != 4) {
                    Intent intent = new Intent(this, AllCompanyActivity.class);
                    intent.putExtra("flag", 5);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;


        }
    }

    /**
     * Reads the outer l_mUserHotNews directly, so getCount follows that list after each
     * notifyDataSetChanged; neither constructor keeps any state.
     */
    public class UserAdapter extends BaseAdapter {

        public UserAdapter() {

        }

        public UserAdapter(Context context, int resource) {

        }

        @Override
        public int getCount() {
            return l_mUserHotNews.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call rather than reusing convertView; its
            // three text views show the item's time, title and message.
            View view = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.user_center_item, null);
            TextView tv_time = (TextView) view.findViewById(R.id.user_center_item_tv1);
            TextView tv_title = (TextView) view.findViewById(R.id.user_center_item_tv2);
            TextView tv_message = (TextView) view.findViewById(R.id.user_center_item_tv3);

            tv_time.setText(l_mUserHotNews.get(position).getTime());
            tv_title.setText(l_mUserHotNews.get(position).getTitle());
            tv_message.setText(l_mUserHotNews.get(position).getMessage());
            return view;
        }
    }

    /**
     * Created on the thread that constructs the activity, the main thread, so handleMessage runs
     * there and may update views and adapters directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // what 101 carries a successful page as a list in obj.
                case 101:
                    // Booking-order reply: the page counter advances and the list grows only when
                    // obj is non-null.
                    if(msg.arg2 == 16){
						if (msg.obj != null) {
							bookingOrderPage++;
							List<GeneralBookingOrder> tmpList = (List<GeneralBookingOrder>) msg.obj;
							list1.addAll(tmpList);
							adapter1.notifyDataSetChanged();
							lv1.onLoadingMoreComplete();
						}
					}else{
						// For the hot-news reply hotNewsPage advances before the null check, so a
						// success message with a null obj still moves the counter to the next
						// page.
						hotNewsPage++;
						if (msg.obj != null) {
							
							List<UserHotNews> tmp = (List<UserHotNews>) msg.obj;
							l_mUserHotNews.addAll(tmp);
							adapter2.notifyDataSetChanged();
							lv2.onLoadingMoreComplete();
						}
					}
                    break;
                    
                // what 102 is a failure: obj is an ErrorPack whose message is shown, or null, in
                // which case a fixed no-messages text for the matching list is shown.
                case 102:
                	if(msg.arg2 == 16){
						if (msg.obj != null) {
							ErrorPack tmp = (ErrorPack)msg.obj;
							Toast.makeText(MessageCenterActivity.this, tmp.getMessgage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MessageCenterActivity.this, "无快递消息！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if (msg.obj != null) {
							ErrorPack tmp = (ErrorPack)msg.obj;
							Toast.makeText(MessageCenterActivity.this, tmp.getMessgage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MessageCenterActivity.this, "无活动消息！", Toast.LENGTH_SHORT).show();
						}
					}
                    break;
                    
                default:
                    break;
            }
        }
    };
}
