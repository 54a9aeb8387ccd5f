/*
 * Nests the location types: Province holds an id and name, City a province link, city id, name and
 * code, and District an id and name. City's four public fields sit beside private ones with
 * accessors, and cityCode can be set but not read.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;

/**
 * 服务器的省份；City 为其城市（可随 Intent 传递），District 为城市的区县。
 */
public class Province {
	private int proviceId;
	private String proviceName;

	public int getProviceId() {
		return proviceId;
	}

	public void setProviceId(int proviceId) {
		this.proviceId = proviceId;
	}

	public String getProviceName() {
		return proviceName;
	}

	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}

	public static class City implements Serializable {
		/**
		 * Fixed, so a City serialized into an Intent can still be read after compatible changes to
		 * the class.
		 */
		private static final long serialVersionUID = 1L;
		public int proId;
		public int distId;
		public String proName;
		public String distName;
		private int cityId;
		private String cityName;
		private String cityCode;

		public int getProId() {
			return proId;
		}

		public void setProId(int proId) {
			this.proId = proId;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		/**
		 * Not Serializable, unlike City, so District objects cannot go into an Intent as
		 * Serializable extras.
		 */
		public static class District {
			private int districtID;
			private String districtName;

			public int getDistrictID() {
				return districtID;
			}

			public void setDistrictID(int districtID) {
				this.districtID = districtID;
			}

			public String getDistrictName() {
				return districtName;
			}

			public void setDistrictName(String districtName) {
				this.districtName = districtName;
			}
		}
	}
}
