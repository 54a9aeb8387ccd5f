/*
 * Checks a phone number and verify code against the VerifyMPVerifyCode endpoint, and the reply is
 * parsed by the generic parserErrorPack with code 16688 with no flag added.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class VerifyMPVerifyCode {
	/**
	 * 验证手机验证码
	 * @param MPNo 手机号
	 * @param VerifyCode 手机验证码
	 * @param handler
	 */
	public static void verifyMPVerifyCode(String MPNo, String VerifyCode, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// Neither value is checked or encoded before sending, unlike the passwords in the
		// registration requests.
		map.put("MPNo", MPNo);
		map.put("VerifyCode", VerifyCode);
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/VerifyMPVerifyCode", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(16688, rawres);
			}
		});
		request.execute();
	}
}
