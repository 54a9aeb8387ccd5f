/*
 * Callback with one method that receives a phone number string.
 */
package com.cydafen.greenant.activity;

public interface BackListener {
	void back(String phonenum);
}
