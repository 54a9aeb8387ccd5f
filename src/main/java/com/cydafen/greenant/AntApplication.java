/*
 * Keeps app-wide login, session and map state in static fields that any class can read or change.
 */
package com.cydafen.greenant;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：登录的用户与快递员 id（-101 为未登录）、应用 Context、会话 Cookie
 */
public class AntApplication extends Application {
	public static int uid = -101;
	public static int courier_uid = -101;
	public static int did;
	public static Context mContext;
	public static List<String> SESSION_VALUE = new ArrayList<String>();
	public static BMapManager mBMapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so mContext is null until the Application has been created.
		mContext = this;
	}
}
