/*
 * Runs a Baidu LocationClient inside an Android service and shares the latest position through
 * static fields. Each start command stops any old client and builds a new one that scans every 30
 * seconds. Its listener copies each non-null location into location, mLocData and cityCode, then
 * sends the broadcast intent built in onCreate. Static helpers let other code stop the client,
 * request a location or read the position, and onDestroy stops and drops the client.
 */
package com.cydafen.greenant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cydafen.greenant.AntApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class LocationService extends Service{
	MyLoactionListener listener;
	/**
	 * Shared by the static helpers, which check it for null; it is null before the first start
	 * command and after onDestroy.
	 */
	static LocationClient mClient;
	public static LocationData mLocData;
	public static BDLocation location;
	public static String cityCode = null ;
	private Intent intent;
	private String provider;
	/**
	 * Set in onCreate; onStartCommand uses it to build BMapManager, and the listener uses it to
	 * send the broadcast.
	 */
	static Context mContext;
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	@Override
	public void onCreate() {
        mContext=this;
		super.onCreate();
		// Android calls onCreate before onStartCommand, so this intent exists before any listener
		// can broadcast it.
		intent = new Intent("com.baidu.cnlaunch.Loaction");
		
		
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		/**
		 * 若其他Activity中没有初始化BMapManager实例，加上此段代码
		 */
		if (AntApplication.mBMapManager == null) {
               AntApplication.mBMapManager = new BMapManager(mContext);
		}

		// Each start command stops the old client, then builds a new client and listener and
		// replaces the static client.
		stop();
		mClient = new LocationClient(this);

		mLocData = new LocationData();
		listener = new MyLoactionListener();
		LocationClientOption option=new LocationClientOption();
		mClient.setAK("YOUR_BAIDU_AK");
		mClient.registerLocationListener(listener);
		option.setOpenGps(false);// 是否打开gps
		option.setCoorType("bd09ll"); // 百度经纬度坐标系
		option.setScanSpan(30000); // 位置定位间隔时长
		option.setAddrType("all"); // 地址反编译类型
		option.disableCache(true);
		option.setPriority(1); // 定位优先级
		mClient.setLocOption(option);
		mClient.start(); // 客户端开始定位
		
		Log.v("onStartCommand", "onStartCommand0000:");
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 获取当前位置的GeoPoint
	 */
	public static GeoPoint getMyLocationPoint() {
		// With no location yet the point stays (0, 0). Degrees become E6 integers by truncation,
		// so latitude 30.5 gives 30,500,000.
		GeoPoint point = new GeoPoint(0, 0);
		
		if(location != null){
			point.setLatitudeE6((int) (location.getLatitude() * 1e6));
			point.setLongitudeE6((int) (location.getLongitude() * 1e6));
		}
		
		return point;
	}
	public static LocationClient getLocationClient(){
		return mClient;
	}
	/**
	 * 定位监听，有新位置的时候更新位置数据并发送广播
	 */
	public class MyLoactionListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			LocationService.location = location;
			// Rebuilds mLocData if the public field has been set to null, so the copy below has a
			// target.
			if (mLocData == null)
				mLocData = new LocationData();
			mLocData.latitude = location.getLatitude();
			mLocData.longitude = location.getLongitude();
			mLocData.accuracy = location.getRadius();
			mLocData.direction = location.getDerect();
			cityCode = location.getCityCode();
			mContext.sendBroadcast(intent);  

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	
	/**
	 * 停止定位
	 */
	public static void stop() {
		if (mClient != null)
			mClient.stop();
	}
	
	/**
	 * 请求定位
	 */
	public static void requestLocClick() {
		if (mClient != null) {
			// Restarts a stopped client before asking for a location; with no client this does
			// nothing.
			mClient.start();
			mClient.requestLocation();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mClient != null)
			mClient.stop();
		 // After this the static helpers find no client, while location, mLocData and cityCode
		 // keep their last values.
		 mClient = null;
		 listener = null;
	}
}
