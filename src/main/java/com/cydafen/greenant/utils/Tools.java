/*
 * Static checks for phone and password input.
 */
package com.cydafen.greenant.utils;

/**
 * 输入校验
 */
public class Tools {

	/** 手机号码格式不正确时返回 0，正确时返回非 0 */
	public static int isAccountIncorrect(String phone) {
		// Accepts 11 digits that start with 1 followed by 3, 5, 7 or 8: 13812345678 gives 1, while
		// 12812345678 and null give 0.
		return phone != null && phone.matches("^1[3578][0-9]{9}$") ? 1 : 0;
	}

	/** 密码长度不在 6-16 位之间时返回 true */
	public static boolean isPassword(String pwd) {
		return pwd == null || pwd.length() < 6 || pwd.length() > 16;
	}
}
