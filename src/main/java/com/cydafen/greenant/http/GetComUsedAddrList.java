/*
 * Fetches the commonly used address list, sending the API token and, when not negative, the device
 * type; the parsed reply is tagged with flag 14, the same flag getComCityList uses.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetComUsedAddrList {
	
	public static void getComUsedAddrList(int DeviceType, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// A negative DeviceType leaves the field out rather than throwing.
		if(DeviceType >= 0){
			params.put("DeviceType", String.valueOf(DeviceType));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetComUsedAddrList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getComUsedAddrList(rawres);
				data.put(Consts.FLAG, 14);
				return data;
			}
		});
		request.execute();
	}
}
