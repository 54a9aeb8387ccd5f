/*
 * Polls the server every 30 minutes on a background thread and turns the first item of each
 * returned list into a status-bar notification. The start action picks one of two loops: the
 * general-user loop asks for booking orders and hot news, and the courier loop asks for courier
 * booking orders. The field poll holds whichever loop is running. Each request gets one of three
 * Handlers, which build notifications on the main thread's looper and read sound and vibration
 * from the "sets" preferences. The handler calls init, init2 or init3 before it notifies, because
 * those methods set the manager and PendingIntent used.
 */
package com.cydafen.greenant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.activity.CourierCenterActivity;
import com.cydafen.greenant.activity.MessageCenterActivity;
import com.cydafen.greenant.activity.UserCenterActivity;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.entity.UserHotNews;
import com.cydafen.greenant.http.GetUserHotNews;
import com.cydafen.greenant.http.QueryBookingOrderListByCourier;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.utils.Consts;
import com.example.greenant.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageService extends Service {
	private SharedPreferences sp;
	private TextView info;
	private PendingIntent pd;
	private PendingIntent pd2;
	private PendingIntent pd3;
	/**
	 * Shared by the three handlers. Each handler replaces it before filling it in, and all three
	 * run on one looper, so they never interleave.
	 */
	private Notification ntf;
	private NotificationManager nm;
	private NotificationManager nm3;

	private NotificationManager nm2;
	/** the running polling loop, ended by the next start or by onDestroy */
	private Thread poll;
	/**
	 * Handles general-user booking orders. On what 101 with a non-empty list, it shows the first
	 * order's status text, and a tap opens MessageCenterActivity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				List<GeneralBookingOrder> lst=(List<GeneralBookingOrder>) msg.obj;
				if (lst.size()>0) {
					ntf = new Notification();
					// Sets nm and pd; without this call the first message would pass a null
					// PendingIntent and call notify on a null manager.
					init();
					ntf.icon = R.drawable.sf;
					
					ntf.tickerText=lst.get(0).getLvmaeOrderStatusDec();
					ntf.flags = Notification.FLAG_AUTO_CANCEL;
					
					ntf.setLatestEventInfo(getApplicationContext(),null, lst.get(0).getLvmaeOrderStatusDec(), pd);
					
					// If both sound and shake are "y" the result is DEFAULT_ALL. Only sound gives
					// DEFAULT_SOUND, and only shake gives DEFAULT_VIBRATE. If neither is set, or a
					// key is missing and read as "", defaults stays 0.
					sp=getSharedPreferences("sets", MODE_PRIVATE);
					if (sp.getString("sound", "").equals("y")&&sp.getString("shake", "").equals("y")) {
						ntf.defaults=Notification.DEFAULT_ALL;
					}else if(sp.getString("sound", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_SOUND;
					}else if(sp.getString("shake", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_VIBRATE;
					}

					// The id is fixed, so each new order notification replaces the previous one
					// instead of stacking.
					nm.notify(Consts.NOTIFICATION_ID, ntf);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Courier version of handler: it reads the status field directly, opens CourierCenterActivity
	 * and posts under NOTIFICATION_ID3.
	 */
	Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				List<CourierBookingOrder> lst=(List<CourierBookingOrder>) msg.obj;
				if (lst.size()>0) {
					ntf = new Notification();
					init3();
					ntf.icon = R.drawable.sf;
					
					ntf.tickerText=lst.get(0).LvmaeOrderStatusDec;
					ntf.flags = Notification.FLAG_AUTO_CANCEL;
					
					ntf.setLatestEventInfo(getApplicationContext(),null, lst.get(0).LvmaeOrderStatusDec, pd3);
					
					sp=getSharedPreferences("sets", MODE_PRIVATE);
					if (sp.getString("sound", "").equals("y")&&sp.getString("shake", "").equals("y")) {
						ntf.defaults=Notification.DEFAULT_ALL;
					}else if(sp.getString("sound", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_SOUND;
					}else if(sp.getString("shake", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_VIBRATE;
					}

					nm3.notify(Consts.NOTIFICATION_ID3, ntf);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Builds hot-news notifications: the first item's title is both ticker and heading, its
	 * message is the body, and a tap opens UserCenterActivity.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				List<UserHotNews> lst=(List<UserHotNews>) msg.obj;
				if (lst.size()>0) {
					ntf = new Notification();
					init2();
					ntf.icon = R.drawable.sf;
					
					ntf.tickerText=lst.get(0).getTitle();
					ntf.flags = Notification.FLAG_AUTO_CANCEL;
					
					ntf.setLatestEventInfo(getApplicationContext(),lst.get(0).getTitle(), lst.get(0).getMessage(), pd2);
					
					sp=getSharedPreferences("sets", MODE_PRIVATE);
					if (sp.getString("sound", "").equals("y")&&sp.getString("shake", "").equals("y")) {
						ntf.defaults=Notification.DEFAULT_ALL;
					}else if(sp.getString("sound", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_SOUND;
					}else if(sp.getString("shake", "").equals("y")){
						ntf.defaults = Notification.DEFAULT_VIBRATE;
					}

					nm2.notify(Consts.NOTIFICATION_ID2, ntf);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The action picks the loop. A null intent, null action or unknown action starts no
		// thread, and each matching start command ends the running loop and starts another.
		if (intent!=null&&intent.getAction()!=null&&intent.getAction().equals("Genalmessage")) {
			// The interrupt makes the old thread's current or next sleep throw, so the old loop
			// ends after at most the pass it is in.
			if (poll != null)
				poll.interrupt();
			(poll = new Thread(){
				@Override
				public void run() {
					// Tested before each pass, so once uid becomes -101 the thread ends when its
					// current sleep finishes.
					while(AntApplication.uid!=-101){
			    	// The cutoff is 30 minutes ago, which matches the sleep, so each poll covers
			    	// roughly the span since the last one; a time of 12:00:00 gives 11:30:00.
			    	Long l1=System.currentTimeMillis();
			    	l1=l1-1000*60*30;
			    	SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    	String time=sd.format(new Date(l1));
			    	SharedPreferences sp=getSharedPreferences("sets", MODE_PRIVATE);
					// Read on every pass, so turning push on or off takes effect at the next wake
					// without a restart; while push is off the loop keeps sleeping and waking.
					String push=sp.getString("push", "");
					if (push.equals("y")) {
			    	// The Handler passed in decides which notification is built from the reply.
			    	QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(handler, time);
			    	GetUserHotNews.getUserHotNews(1, handler2);
					}
						try {
							// 1000*60*30 = 1,800,000 ms. An interrupt (a newer loop or onDestroy) ends
							// the loop.
							Thread.sleep(1000*60*30);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}
				};
			}).start();
		
		}else if (intent!=null&&intent.getAction()!=null&&intent.getAction().equals("message")) {
			if (poll != null)
				poll.interrupt();
			(poll = new Thread(){
				@Override
				public void run() {
					// Runs while courier_uid is not -101, and each pass sends the current
					// courier_uid.
					while(AntApplication.courier_uid!=-101){
						Long l1=System.currentTimeMillis();
				    	l1=l1-1000*60*30;
				    	SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    	String time=sd.format(new Date(l1));
				    	SharedPreferences sp=getSharedPreferences("sets", MODE_PRIVATE);
						String push=sp.getString("push", "");
						if (push.equals("y")) {
				    	QueryBookingOrderListByCourier.queryBookingOrderListByCourier(AntApplication.courier_uid, 1,handler3, time);
						}
			    	
						try {
							Thread.sleep(1000*60*30);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
							return;
						}
					}
				};
			}).start();
		}else if (intent!=null&&intent.getAction()!=null&&intent.getAction().equals("checkRecord")) {
			
		}else if (intent!=null&&intent.getAction()!=null&&intent.getAction().equals("sendRecord")) {
			
		}
		
		// The checkRecord and sendRecord branches do nothing, so those actions leave any running
		// loop in place.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Ends the running loop: a sleeping thread wakes with InterruptedException and returns.
		if (poll != null)
			poll.interrupt();
		super.onDestroy();
	}

	public void init() {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(getApplicationContext(),
				MessageCenterActivity.class);
		// init, init2 and init3 all use request code 0, but their intents name different
		// activities, so the three PendingIntents stay distinct.
		pd = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	}

	public void init2() {
		nm2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(getApplicationContext(),
				UserCenterActivity.class);
		pd2 = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	}
	public void init3() {
		nm3 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(getApplicationContext(),
				CourierCenterActivity.class);
		pd3 = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
	}
}
