/*
 * Holds one saved address: ids and names at province, city and district level, a contact name, the
 * LinkmanMPNo value and a detail address. AddrType and the three region ids have setters only, so
 * they can be written but not read back; AddrID is the only id with a getter.
 */
package com.cydafen.greenant.entity;

/**
 * 用户的常用地址（寄件或收件）
 */
public class ComUsedAddress {
	private int AddrID;
	private int AddrType;
	private int ProvinceID;
	private int CityID;
	private int DistrictID;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;
	private String LinkmanName;
	private String LinkmanMPNo;
	private String DetailAddr;

	public int getAddrID() {
		return AddrID;
	}

	public void setAddrID(int addrID) {
		AddrID = addrID;
	}

	public void setAddrType(int addrType) {
		AddrType = addrType;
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

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	public String getLinkmanName() {
		return LinkmanName;
	}

	public void setLinkmanName(String linkmanName) {
		LinkmanName = linkmanName;
	}

	public String getLinkmanMPNo() {
		return LinkmanMPNo;
	}

	public void setLinkmanMPNo(String linkmanMPNo) {
		LinkmanMPNo = linkmanMPNo;
	}

	public String getDetailAddr() {
		return DetailAddr;
	}

	public void setDetailAddr(String detailAddr) {
		DetailAddr = detailAddr;
	}
}
