/*
 * Serializable record of six strings, an int isCommon and a public sortLetters string, with
 * accessors for each private field.
 */
package com.cydafen.greenant.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class structure, so adding
 * or removing members makes earlier serialized instances unreadable.
 */
public class ExpressCompany implements Serializable {
	public  String sortLetters;  //显示数据拼音的首字母
  private String ECName;
  /**
   * Held as a String here, while CourierInfo, FocusOnExpressOrder and GeneralBookingOrder keep
   * ECID as an int, so values moving between them need conversion.
   */
  private String ECID;
  private String LogoUrl;
  private String OWUrl;
  private String CSTelNo;
  private String Intro;
  private int isCommon;

	public int getIsCommon() {
		return isCommon;
	}
	public void setIsCommon(int isCommon) {
		this.isCommon = isCommon;
	}
	public String getECName() {
		return ECName;
	}


	public void setECName(String eCName) {
		ECName = eCName;
	}


	public String getECID() {
		return ECID;
	}
	public void setECID(String eCID) {
		ECID = eCID;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getOWUrl() {
		return OWUrl;
	}
	public void setOWUrl(String oWUrl) {
		OWUrl = oWUrl;
	}
	public String getCSTelNo() {
		return CSTelNo;
	}
	public void setCSTelNo(String cSTelNo) {
		CSTelNo = cSTelNo;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}

}
