/*
 * Builds request tokens by MD5-hashing the app user name together with an eight-digit date.
 */
package com.cydafen.greenant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每个请求附带的 APIToken：应用账号与当天日期的 MD5，查询运单时再混入单号
 */
public class ApiTokenUtils {

	public static String getApiToken() {
		return MD5Util.encodeString(Consts.USERNAME + today());
	}

	public static String getApiTokenWithNum(String num) {
		return MD5Util.encodeString(Consts.USERNAME + num + today());
	}

	private static String today() {
		// Uses the device's default time zone, so tokens change at local midnight.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
