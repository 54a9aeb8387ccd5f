/*
 * Requests the delivery scope of one courier by CourierID, parses the reply and adds flag 12 to
 * the result map.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryCourierDeliveryScope {
	/**
	 * 查询快件员配送范围
	 * @param CourierID 小件员编号CourierID
	 * @param handler
	 */
	public static void queryCourierDeliveryScope(int CourierID, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// A CourierID of zero or below throws IllegalArgumentException before any request is built
		// or sent, though the token has already been fetched by then.
		if (CourierID <= 0) {
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		map.put("CourierID", String.valueOf(CourierID));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryCourierDeliveryScope", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj = ParserFactory.getInstance().queryCourierDeliveryScope(rawres);
				obj.put(Consts.FLAG, 12);
				return obj;
			}
		});
		request.execute();
	}
}
