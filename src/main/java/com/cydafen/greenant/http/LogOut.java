/*
 * Posts a logout request that carries only the API token and parses the reply as a generic error
 * pack, so the Handler gets its usual result message.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 用户登出
 */
public class LogOut {

	public static void logOut(Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/Logout", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map = ParserFactory.getInstance().parserErrorPack(0, rawres);
				// upNotify copies FLAG 20 into msg.arg2 of the message the Handler receives.
				map.put(Consts.FLAG, 20);
				return map;
			}
		});

		sendCodeReq.execute();
	}
}
