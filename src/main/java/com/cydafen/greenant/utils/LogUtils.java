/*
 * Logs at info level only when BuildConfig.DEBUG is true, that is, in debug builds.
 */
package com.cydafen.greenant.utils;

import android.util.Log;

import com.example.greenant.BuildConfig;

public class LogUtils {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}
}
