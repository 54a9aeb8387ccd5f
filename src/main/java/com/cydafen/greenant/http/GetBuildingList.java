/*
 * Queries buildings filtered by building, province, city and district IDs and a search key, with
 * optional paging; the reply goes through parserErrorPack code 0x4450 with no flag added.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetBuildingList {
	
	public static void getBuildingList(int BuildingID,int ProvinceID, int CityID,
			int DistrictID, String BuildingKey,int PageIndex,
			Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// BuildingID is sent only when positive; the three area IDs and the key are always sent,
		// even as 0 or null.
		if(BuildingID > 0){
			params.put("BuildingID", String.valueOf(BuildingID));
		}
		params.put("ProvinceID", String.valueOf(ProvinceID));
		params.put("CityID", String.valueOf(CityID));
		params.put("DistrictID", String.valueOf(DistrictID));
		params.put("BuildingKey",BuildingKey);
		// A PageIndex of 0 or below leaves out both paging fields; otherwise page size is fixed at
		// 8.
		if(PageIndex > 0){
			params.put("PageIndex", String.valueOf(PageIndex));
			params.put("PageSize", String.valueOf(8));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetBuildingList", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4450,rawres);
				return data;
			}
		});
		request.execute();
	}
}
