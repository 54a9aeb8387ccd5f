// Stand-in for the Baidu location SDK's client options; only the scan span is used by the stand-in client.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setAddrType(String type) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
