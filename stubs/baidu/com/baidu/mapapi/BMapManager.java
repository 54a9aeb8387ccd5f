// Stand-in for the Baidu map SDK's engine manager; the app only creates it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
