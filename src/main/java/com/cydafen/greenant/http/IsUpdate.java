/*
 * Asks the server whether the express-company list has changed since a given time by posting the
 * token and LastUpdateTime, then passes the reply to the isUpdate parser before it reaches the
 * Handler.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 判断是否更新快递公司列表
 */
public class IsUpdate {

	public static void isUpdate(String time, Handler handler) {

		String host = Consts.URI_VERSION + "/CheckUpdateExpressCompany";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// String.valueOf turns a null time into the text "null", and that text is sent.
		map.put("LastUpdateTime", String.valueOf(time));

		HttpRequest sendCodeReq = new HttpRequest(host, HttpRequest.HTTP_POST, map ,handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().isUpdate(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
