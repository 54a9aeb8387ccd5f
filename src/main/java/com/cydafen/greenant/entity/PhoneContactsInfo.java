/*
 * Exposes a phone contact's name, number, sort key and type through getters only; the class has no
 * setters or constructor arguments and never assigns these fields itself.
 */
package com.cydafen.greenant.entity;

/**
 * 通讯录联系人
 */
public class PhoneContactsInfo {
	private String contactName;
	private String phoneNumber;
	private String sortKey;
	private String type;

	public String getContactName() {
		return contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSortKey() {
		return sortKey;
	}

	public String getType() {
		return type;
	}
}
