/*
 * Requests counts of express branches and couriers for a sender's area, sending only the location
 * parts that are set, and tags the parsed reply with Consts.FLAG 4.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class CountExpressBranchAndCourier {
public static void countExpressBranchAndCourier(int SenderProvinceID,
		int SenderCityID,int SenderDistrictID,
		Handler handler){
	
	// Overload without a building; it passes null so SenderBuilding is left out of the request.
	countExpressBranchAndCourier(SenderProvinceID, SenderCityID, SenderDistrictID, null, handler);
	
}

public static void countExpressBranchAndCourier(int SenderProvinceID,
		int SenderCityID,int SenderDistrictID,String SenderBuilding,
		Handler handler){
	HashMap<String, String> map=new HashMap<String, String>();
	map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());

	// Each ID is sent only when above 0, under the names ProvinceID, CityID and DistrictID rather
	// than the Sender-prefixed parameter names; for example (12, 0, 0) sends only ProvinceID=12
	// with the token.
	if(SenderProvinceID>0){
		map.put("ProvinceID", String.valueOf(SenderProvinceID));
	}
	if(SenderCityID>0){
		map.put("CityID", String.valueOf(SenderCityID));
	}
	if(SenderDistrictID>0){
		map.put("DistrictID", String.valueOf(SenderDistrictID));
	}
	if(SenderBuilding!=null){
		map.put("SenderBuilding", SenderBuilding);
	}
	HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/CountExpressBranchAndCourier", map, handler);
	request.setCallback(new HttpRunnable.ParserRawresCallback() {
		
		@Override
		public HashMap<String, Object> parserRawres(String rawres) {
			HashMap<String, Object> map=ParserFactory.getInstance().countExpressBranchAndCourier(rawres);
			map.put(Consts.FLAG, 4);
			return map;
		}
	});
	request.execute();
}

}
