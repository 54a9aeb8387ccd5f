/*
 * Fetches one page of hot news, 8 items per page, by posting the token and page fields, then runs
 * the reply through the hot-news parser before it goes to the Handler.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetUserHotNews {

	public static void getUserHotNews(int PageIndex, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// PageIndex is sent as given, with no range check.
		map.put("PageIndex", String.valueOf(PageIndex));
		map.put("PageSize", String.valueOf(8));

		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/GetUserHostNews", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getUserHotNews(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
