/*
 * Two courier schedule calls share one pattern: build a parameter map with the API token and a
 * checked courier ID, post it to a path under Consts.URI_VERSION, and let the callback parse the
 * reply and tag it with a flag (7 for the query, 8 for the change) so the handler's receiver can
 * route it.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class CourierSchedule {
	
	public static void queryCourierSchedule(int CourierID, 
			Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// A courier ID of zero or below throws IllegalArgumentException before any request is
		// built.
		if(CourierID > 0){
			params.put("CourierID", String.valueOf(CourierID));
		} else {
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/QueryCourierSchedule", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().queryCourierSchedule(rawres);
				data.put(Consts.FLAG, 7);
				return data;
			}
		});
		request.execute();
	}
	
	public static void modifyCourierSchedule(int CourierID, String WeekDay,
			Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("DeviceType", String.valueOf(1));
		if(CourierID > 0){
			params.put("CourierID", String.valueOf(CourierID));
		} else {
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		// The same courier ID is sent a second time as LoginUserID, along with DeviceType 1.
		params.put("LoginUserID", String.valueOf(CourierID));
		params.put("WeekDay", WeekDay);
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/ModifyCourierSchedule", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				// The change reply is parsed by parserErrorPack with code 0x4420 rather than by a
				// schedule parser.
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4420,rawres);
				data.put(Consts.FLAG, 8);
				return data;
			}
		});
		request.execute();
	}
}
