// Stand-in for the Baidu location SDK's BDLocation: one position fix, with only the members the app calls.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String cityCode;
	private final String district;

	public BDLocation(double latitude, double longitude, String cityCode, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityCode = cityCode;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0;
	}

	public float getDerect() {
		return 0;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}
}
