/*
 * Holds one branch of a delivery company: the company's id, name and logo URL, and the branch's
 * id, name, phone, address and service score. BranchAdapter reads only the name, address and
 * phone.
 */
package com.cydafen.greenant.entity;

/**
 * 快递公司的网点
 */
public class ExpressBranch {
	private int ECID;
	private String ECName;
	private String ECLogoUrl;
	private int BranchID;
	private String BranchName;
	private String BranchTelNo;
	private String BranchAddress;
	/**
	 * Kept as a String, so no numeric parsing or range check happens here.
	 */
	private String BranchServiceScore;

	public int getECID() {
		return ECID;
	}

	public void setECID(int eCID) {
		ECID = eCID;
	}

	public String getECName() {
		return ECName;
	}

	public void setECName(String eCName) {
		ECName = eCName;
	}

	public String getECLogoUrl() {
		return ECLogoUrl;
	}

	public void setECLogoUrl(String eCLogoUrl) {
		ECLogoUrl = eCLogoUrl;
	}

	public int getBranchID() {
		return BranchID;
	}

	public void setBranchID(int branchID) {
		BranchID = branchID;
	}

	public String getBranchName() {
		return BranchName;
	}

	public void setBranchName(String branchName) {
		BranchName = branchName;
	}

	public String getBranchTelNo() {
		return BranchTelNo;
	}

	public void setBranchTelNo(String branchTelNo) {
		BranchTelNo = branchTelNo;
	}

	public String getBranchAddress() {
		return BranchAddress;
	}

	public void setBranchAddress(String branchAddress) {
		BranchAddress = branchAddress;
	}

	public String getBranchServiceScore() {
		return BranchServiceScore;
	}

	public void setBranchServiceScore(String branchServiceScore) {
		BranchServiceScore = branchServiceScore;
	}
}
