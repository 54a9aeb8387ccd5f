/*
 * Submits three scores for an order; the short overload fixes OrderType at 0 and hands off to the
 * full one, which builds the map, sends DeviceType 1 and parses the reply with parserErrorPack
 * code 0x4180.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class EvaluateLvmaeExpressOrder {
	
	public static void evaluateLvmaeExpressOrder(int LvmaeExpressOrderID, String ServiceScore,
			String RCVDAgingScore, String SendAgingScore, Handler handler){
		evaluateLvmaeExpressOrder(LvmaeExpressOrderID, 
				0, 
				ServiceScore, 
				RCVDAgingScore, 
				SendAgingScore, 
				handler);		
	}
	
	public static void evaluateLvmaeExpressOrder(int LvmaeExpressOrderID,int OrderType,
			String ServiceScore, String RCVDAgingScore, String SendAgingScore,
			Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("LvmaeExpressOrderID", String.valueOf(LvmaeExpressOrderID));
		params.put("OrderType", String.valueOf(OrderType));
		params.put("DeviceType", String.valueOf(1));
		// Score strings are stored as passed, so a null score becomes a null value in the map.
		params.put("ServiceScore", ServiceScore);
		params.put("RCVDAgingScore", RCVDAgingScore);
		params.put("SendAgingScore", SendAgingScore);
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/EvaluateLvmaeExpressOrder", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				// No Consts.FLAG is added here, so the result holds only what parserErrorPack puts
				// in.
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4180,rawres);
				return data;
			}
		});
		request.execute();
	}

}
