// Stand-in for the Baidu location SDK's LocationClient. There is no location device here: it reports
// the position that the system properties greenant.latitude, greenant.longitude, greenant.citycode
// and greenant.district give, on the main looper, once at start and on each requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String ak) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started)
			return 1;
		final BDLocation fix = new BDLocation(
				Double.parseDouble(System.getProperty("greenant.latitude", "39.915")),
				Double.parseDouble(System.getProperty("greenant.longitude", "116.404")),
				System.getProperty("greenant.citycode", "131"),
				System.getProperty("greenant.district", "东城区"));
		handler.post(new Runnable() {
			public void run() {
				if (!started)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(fix);
			}
		});
		return 0;
	}
}
