// Stand-in for the Baidu location SDK's client options; the stand-in client reads none of them.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String type) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
