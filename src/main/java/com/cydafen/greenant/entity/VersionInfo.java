/*
 * Bean for a version check result: an int IsLatestVer value, the latest version number string and
 * an update URL, each with a plain getter and setter.
 */
package com.cydafen.greenant.entity;

public class VersionInfo {
	private int IsLatestVer;
	private String LatestVerNo;
	private String UpdateUrl;
	public VersionInfo(int isLatestVer, String latestVerNo, String updateUrl) {
		super();
		IsLatestVer = isLatestVer;
		LatestVerNo = latestVerNo;
		UpdateUrl = updateUrl;
	}
	/**
	 * The no-arg form leaves IsLatestVer at 0 and both strings null until the setters run.
	 */
	public VersionInfo() {
		super();
	}
	public int getIsLatestVer() {
		return IsLatestVer;
	}
	public void setIsLatestVer(int isLatestVer) {
		IsLatestVer = isLatestVer;
	}
	public String getLatestVerNo() {
		return LatestVerNo;
	}
	public void setLatestVerNo(String latestVerNo) {
		LatestVerNo = latestVerNo;
	}
	public String getUpdateUrl() {
		return UpdateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		UpdateUrl = updateUrl;
	}
	
	
	
}
