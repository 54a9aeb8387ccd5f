/*
 * Sends a token-only POST for the function-introduction page and routes the raw response through
 * the matching ParserFactory parser; the parsed map is then posted to the Handler from a
 * background thread.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 查询信息页
 */
public class GetFunctionIntro {

	public static void getFunctionIntro(Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/GetFunctionIntro", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				// The returned map must hold CMD_KEY, which becomes the message's what.
				return ParserFactory.getInstance().getFunctionIntro(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
