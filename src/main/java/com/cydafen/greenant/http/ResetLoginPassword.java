/*
 * Resets the login password for a phone number by sending the number, verify code and both
 * new-password fields to ResetLoginPassword.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;
import com.cydafen.greenant.utils.MD5Util;

import java.util.HashMap;

public class ResetLoginPassword {
	/**
	 * 重置登录密码
 	 * @param MPNo 手机号
	 * @param VerifyCode 验证码
	 * @param NewLoginPwd 新登录密码
	 * @param ConfirmNewLoginPwd 新确认登录密码
	 * @param handler
	 */
	public static void resetLoginPassword(String MPNo, 
			String VerifyCode, String NewLoginPwd, String ConfirmNewLoginPwd, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("MPNo", MPNo);
		map.put("VerifyCode", VerifyCode);
		// The new password and its confirmation are encoded with MD5Util.encodeString, the same
		// way as at registration.
		map.put("NewLoginPwd", MD5Util.encodeString(NewLoginPwd));
		map.put("ConfirmNewLoginPwd", MD5Util.encodeString(ConfirmNewLoginPwd));
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/ResetLoginPassword", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// The reply goes through the generic parserErrorPack with code 16704 instead of an
				// endpoint-specific parser.
				return ParserFactory.getInstance().parserErrorPack(16704, rawres);
			}
		});
		request.execute();
	}
}
