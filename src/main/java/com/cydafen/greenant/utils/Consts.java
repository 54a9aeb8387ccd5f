/*
 * Shared constants for the app's HTTP API: base and versioned URIs, request and response key
 * names, and notification ids.
 */
package com.cydafen.greenant.utils;

/**
 * 接口地址、请求与应答的键名、通知 id。服务器地址取系统属性 greenant.server，默认本机。
 */
public class Consts {
	/**
	 * Read once when the class loads; setting the property later has no effect on these URIs.
	 */
	public static final String BASEURI = System.getProperty("greenant.server", "http://127.0.0.1:8080");
	public static final String VERSION = "/api/v1";
	public static final String URI_VERSION = BASEURI + VERSION;

	public static final String APITOKENKEY = "APIToken";
	public static final String USERNAME = "greenant";
	public static final String PASSWORD = "greenant";

	public static final String FLAG = "flag";
	public static final String ERRORPACK = "ERRORPACK";
	public static final String ERRORMESSAGE = "Message";
	public static final String ERRORCODE = "Code";

	/**
	 * Distinct ids keep the three notifications from replacing one another.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final int NOTIFICATION_ID2 = 2;
	public static final int NOTIFICATION_ID3 = 3;
}
