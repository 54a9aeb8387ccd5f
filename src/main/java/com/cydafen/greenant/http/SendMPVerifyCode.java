/*
 * Asks the server to send a verify code to a phone number, parses the reply with parserErrorPack
 * and adds flag 1 to the result.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.JsonParserImpl;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class SendMPVerifyCode {
	/**
	 * 发送手机验证码
	 * @param MPNo 手机号
	 * @param handler
	 */
	public static void sendMPVerifyCode(String MPNo, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("MPNo", MPNo);
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/SendMPVerifyCode", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// A new JsonParserImpl is created here instead of going through ParserFactory as
				// the other requests do.
				HashMap<String, Object> map = new JsonParserImpl().parserErrorPack(16672, rawres);
				map.put(Consts.FLAG, 1);
				return map;
			}
		});
		request.execute();
	}
}
