/*
 * Holds one building from the server's building list: its id and name, the ids and names of its
 * province, city and district, and a street address. It has setters only and offers no way to read
 * the values back.
 */
package com.cydafen.greenant.entity;

/**
 * 楼宇（GetBuildingList）
 */
public class Building {
	private int BuildingID;
	private String BuildingName;
	private int ProvinceID;
	private int CityID;
	private int DistrictID;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;
	private String Address;

	public void setBuildingID(int buildingID) {
		BuildingID = buildingID;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	public void setProvinceID(int provinceID) {
		ProvinceID = provinceID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public void setDistrictID(int districtID) {
		DistrictID = districtID;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
