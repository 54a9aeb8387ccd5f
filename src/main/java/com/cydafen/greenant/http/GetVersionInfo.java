/*
 * Sends the app's current version number to the version-info endpoint and hands the reply to the
 * version-info parser, whose map is then posted to the Handler.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetVersionInfo {
	public static void getVersionInfo(String CurrentVerNo, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// The version string is passed through unchanged; its format is not checked here.
		map.put("CurrentVerNo", CurrentVerNo);
		
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/GetVersionInfo", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getVersionInfo(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
