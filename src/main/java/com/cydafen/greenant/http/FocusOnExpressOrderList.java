/*
 * Wraps three calls on followed express orders: a paged list fetch, delete by followed-order ID,
 * and add by ECID and order number. Each builds a parameter map starting with the API token, posts
 * to its own path under Consts.URI_VERSION, and parses the reply in a callback. Delete and add
 * share parserErrorPack code 0x4470 and flag 15, so the receiver cannot tell their results apart
 * by flag alone.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class FocusOnExpressOrderList {
	
	/**
	 * Starts at page index 0.
	 */
	public static void getFocusOnExpressOrderList(Handler handler){
		getFocusOnExpressOrderList(0, handler);
	}
	
	public static void getFocusOnExpressOrderList(int PageIndex, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("PageIndex", String.valueOf(PageIndex));
		// Page size is fixed at 8, and the page index is sent even when it is 0, unlike
		// GetCityList which drops it at 0 or below.
		params.put("PageSize", String.valueOf(8));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetFocusOnExpressOrderList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getFocusOnExpressOrderList(rawres);
				return data;
			}
		});
		request.execute();
	}
	
	/**
	 * Takes the followed-order ID, not an order number, and also sends DeviceType 1.
	 */
	public static void deletetFocusOnExpressOrder(int FocusOnExpressOrderID, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("DeviceType", String.valueOf(1));
		params.put("FocusOnExpressOrderID", String.valueOf(FocusOnExpressOrderID));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/DeletetFocusOnExpressOrder", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4470,rawres);
				data.put(Consts.FLAG, 15);
				return data;
			}
		});
		request.execute();
	}
	
	public static void addFocusOnExpressOrder(int ECID, String ExpressOrderNo,
			String ExpressStatus, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("DeviceType", String.valueOf(1));
		params.put("ECID", String.valueOf(ECID));
		params.put("ExpressOrderNo", ExpressOrderNo);
		params.put("ExpressStatus", ExpressStatus);	
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/AddFocusOnExpressOrder", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4470,rawres);
				data.put(Consts.FLAG, 15);
				return data;
			}
		});
		request.execute();
	}

}
