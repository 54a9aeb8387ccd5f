/*
 * Builds city list queries against the one GetCityList path. Four convenience overloads each set
 * one filter (or none) and pass -1 or null for the rest to the five-argument form, which adds only
 * the filters that are set; a six-argument form does the same with a caller-chosen page size, and
 * getComCityList asks with IsComCity 1 and tags the reply with flag 14. Every form parses the
 * reply with getCityList.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetCityList {
	
	public static void getCityList(Handler handler){
		// Here -1 and null mean no filter, and -1 also leaves out paging, so no filter or paging
		// field is sent.
		getCityList(-1, null, null, -1, handler);
	}
	
	public static void getCityListByProvinceID(int ProvinceID,
			Handler handler){
		getCityList(ProvinceID, null, null, -1, handler);
	}
	
	public static void getCityListByName(String CityName,Handler handler){
		getCityList(-1, CityName, null, -1, handler);
	}
	
	public static void getCityListByCode(String CityCode,Handler handler){
		getCityList(-1, null, CityCode, -1, handler);
	}
	
	public static void getCityList(int ProvinceID, String CityName, String CityCode,int pageIndex, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// ProvinceID 0 passes this check and is sent, while the -1 passed by the overloads is
		// dropped.
		if(ProvinceID >= 0){
			params.put("ProvinceID", String.valueOf(ProvinceID));
		}
		if(CityName != null){
			params.put("CityName", CityName);
		}
		if(CityCode != null){
			params.put("CityCode", CityCode);
		}
		// Paging is added only for a positive index, e.g. pageIndex 3 sends PageIndex 3 and
		// PageSize 8, while 0 sends neither.
		if(pageIndex > 0){
			params.put("PageIndex", String.valueOf(pageIndex));
			params.put("PageSize", String.valueOf(8));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetCityList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getCityList(rawres);
				return data;
			}
		});
		request.execute();
	}
	
	public static void getCityList(int ProvinceID, String CityName, String CityCode,
			int pageIndex,int pageSize, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		if(ProvinceID >= 0){
			params.put("ProvinceID", String.valueOf(ProvinceID));
		}
		if(CityName != null){
			params.put("CityName", CityName);
		}
		if(CityCode != null){
			params.put("CityCode", CityCode);
		}
		if(pageIndex > 0){
			params.put("PageIndex", String.valueOf(pageIndex));
			// The page size is taken as given with no range check, so 0 or a negative value is
			// sent as is.
			params.put("PageSize", String.valueOf(pageSize));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetCityList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getCityList(rawres);
				return data;
			}
		});
		request.execute();
	}
	
	public static void getComCityList(int pageIndex,int pageSize, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// The common-city query sends no province, name or code filter.
		params.put("IsComCity", String.valueOf(1));
		if(pageIndex > 0){
			params.put("PageIndex", String.valueOf(pageIndex));
			params.put("PageSize", String.valueOf(pageSize));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetCityList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getCityList(rawres);
				data.put(Consts.FLAG, 14);
				return data;
			}
		});
		request.execute();
	}
	
	
}
