/*
 * Plain mutable bean holding a user's numeric GeneralUserID and five string fields; each getter
 * and setter reads or writes one field directly, with no validation or conversion.
 */
package com.cydafen.greenant.entity;

public class GeneralUser {
	private int GeneralUserID;
	private String NickName;
	private String RealName;
	private String BindingEmail;
	private String BindingMPNo;
	/**
	 * Held as a String, so no date format is checked here; whatever text is set is returned
	 * unchanged.
	 */
	private String Birthday;
	/**
	 * Leaves every field at its Java default: 0 for the ID, null for each string.
	 */
	public GeneralUser() {
		
	}
	public int getGeneralUserID() {
		return GeneralUserID;
	}
	public void setGeneralUserID(int generalUserID) {
		GeneralUserID = generalUserID;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getBindingEmail() {
		return BindingEmail;
	}
	public void setBindingEmail(String bindingEmail) {
		BindingEmail = bindingEmail;
	}
	public String getBindingMPNo() {
		return BindingMPNo;
	}
	public void setBindingMPNo(String bindingMPNo) {
		BindingMPNo = bindingMPNo;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
}
