/*
 * Sends an order number to the QueryExpressOrderNoOfIntelligent endpoint, using a token from
 * getApiTokenWithNum, and parses the reply together with that number.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryExpressOrderNoOfIntelligent {
	/**
	 * 智能词汇查询快递单号
	 * @param ExpressOrderNo 快递号
	 * @param handler
	 */
	public static void queryExpressOrderNoOfIntelligent(final String ExpressOrderNo, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiTokenWithNum(ExpressOrderNo));
		map.put("ExpressOrderNo", ExpressOrderNo);
 
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryExpressOrderNoOfIntelligent", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// ExpressOrderNo is final so the callback can pass it to the parser with the raw
				// reply; no ECID is sent.
				return ParserFactory.getInstance().queryExpressOrderNoOfIntelligent(rawres, ExpressOrderNo);
			}
		});
		request.execute();
	}
}
