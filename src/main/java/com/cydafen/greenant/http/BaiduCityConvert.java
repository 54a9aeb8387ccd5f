/*
 * Sends a city code and district name with the API token to the GetPCDByCityCodeAndDistrictName
 * endpoint, giving the handler-bound HttpRequest a callback that parses the raw response through
 * ParserFactory.getConvertCity.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class BaiduCityConvert {
	public static void getConvertCity(String cityCode, String area,
			Handler handler) {
		
		HashMap<String, String> map = new HashMap<String,String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("CityCode", cityCode);
		map.put("District", area);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/GetPCDByCityCodeAndDistrictName", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map=ParserFactory.getInstance().getConvertCity(rawres);
				// Flag 18 marks this parsed map; each other endpoint in these files that sets
				// Consts.FLAG uses a different value.
				map.put(Consts.FLAG, 18);
				return map;
			}
		});
		request.execute();
	}
}
