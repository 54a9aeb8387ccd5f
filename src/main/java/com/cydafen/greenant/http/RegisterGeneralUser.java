/*
 * Registers a general user by sending the login name, verify code and both password fields to
 * RegisterGeneralUser, then parses the reply with registerGeneralUser.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;
import com.cydafen.greenant.utils.MD5Util;

import java.util.HashMap;

public class RegisterGeneralUser {
	/**
	 * 注册普通用户信息
	 * @param LoginUserName 登录用户名
	 * @param VerifyCode 验证码
	 * @param LoginPwd 登录密码
	 * @param ConfirmLoginPwd 确认登录密码
	 * @param handler
	 */
	public static void registerGeneralUser(String LoginUserName, 
			String VerifyCode, String LoginPwd, 
			String ConfirmLoginPwd, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("LoginUserName", LoginUserName);
		map.put("VerifyCode", VerifyCode);
		// Both passwords are encoded with MD5Util.encodeString before sending, and they are not
		// checked against each other here; the name and code are sent as given.
		map.put("LoginPwd", MD5Util.encodeString(LoginPwd));
		map.put("ConfirmLoginPwd", MD5Util.encodeString(ConfirmLoginPwd));
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/RegisterGeneralUser", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().registerGeneralUser(rawres);
			}
		});
		request.execute();
	}
}
