/*
 * Builds a district-list query and sends it on a background request, with the parsed result
 * delivered to the given Handler. The three convenience entry points each set two of the three
 * filters to their "absent" value (-1 or null) and delegate to the general method, which adds only
 * the filters that are set.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 询取地区列表，可按省份ID、城市ID或地区名称过滤
 */
public class GetDistrictList {
	public static void getDistrictListByProvinceID(int ProvinceID, Handler handler) {
		getDistrictList(ProvinceID, -1, null, handler);
	}

	public static void getDistrictListByCityID(int CityID, Handler handler) {
		getDistrictList(-1, CityID, null, handler);
	}

	public static void getDistrictByName(String DistrictName, Handler handler) {
		getDistrictList(-1, -1, DistrictName, handler);
	}

	public static void getDistrictList(int ProvinceID, int CityID, String DistrictName, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());

		// IDs are sent when zero or above, so -1 is the "no filter" value;
		// getDistrictListByCityID(7, h) sends only CityID=7 plus the token.
		if (ProvinceID >= 0) {
			map.put("ProvinceID", String.valueOf(ProvinceID));
		}

		if (CityID >= 0) {
			map.put("CityID", String.valueOf(CityID));
		}
		
		if (DistrictName != null) {
			map.put("DistrictName", DistrictName);
		}

		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/GetDistrictList", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getDistrictList(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
