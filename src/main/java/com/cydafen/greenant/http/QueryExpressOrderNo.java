/*
 * Sends an express order number to the QueryExpressOrderNo endpoint, either with a company id or
 * on its own. Both overloads get their token from the order-number variant of the token helper.
 * Their final parameters are captured by the parser callback, so the parse result is built from
 * the query inputs as well as the raw reply.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryExpressOrderNo {
	/**
	 * 查询快递单号
	 * @param ECID 快递公司编号
	 * @param ExpressOrderNo 快递号
	 * @param companyName 快递公司
	 * @param handler
	 */
	public static void queryExpressOrderNo(final int ECID, final String ExpressOrderNo, final String companyName, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The token comes from getApiTokenWithNum with the order number, not from the plain
		// getApiToken that the other requests use.
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiTokenWithNum(ExpressOrderNo));
		map.put("ECID", String.valueOf(ECID));
		map.put("ExpressOrderNo", ExpressOrderNo);

		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryExpressOrderNo", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// ECID, ExpressOrderNo and companyName are final because the anonymous callback
				// reads them while parsing; companyName is never sent and is only handed to the
				// parser.
				return ParserFactory.getInstance().queryExpressOrderNo(rawres, ECID, ExpressOrderNo, companyName);
			}
		});
		request.execute();
	}
	/**
	 * 查询快递单号
	 * @param ExpressOrderNo 快递号
	 * @param handler
	 */
	public static void queryExpressOrderNo(final String ExpressOrderNo, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiTokenWithNum(ExpressOrderNo));
		map.put("ExpressOrderNo", ExpressOrderNo);

		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryExpressOrderNo", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// This overload sends no ECID, and the parser gets only the raw reply and the
				// order number.
				return ParserFactory.getInstance().queryExpressOrderNo(rawres, ExpressOrderNo);
			}
		});
		request.execute();
	}
	
}
