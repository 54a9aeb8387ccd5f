/*
 * Fetches one courier's details by ID, posting the token and ID to GetCourierInfo and returning
 * the getCourierInfo parser's map with no flag added.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetCourierInfo {
	
	public static void getCourierInfo(int CourierID, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// A zero or negative ID throws IllegalArgumentException in the calling thread, before any
		// request object exists.
		if(CourierID > 0){
			params.put("CourierID", String.valueOf(CourierID));
		} else {
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetCourierInfo", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getCourierInfo(rawres);
				return data;
			}
		});
		request.execute();
	}
}
