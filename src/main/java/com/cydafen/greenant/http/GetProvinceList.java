/*
 * Queries the province list, optionally filtered by name and optionally paged, and passes the
 * response to the province parser before the Handler receives it. Both short overloads pass a null
 * name; the one without an index passes -1, which turns paging off.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 询取省份列表，index 大于 0 时分页查询
 */
public class GetProvinceList {
	public static void getProvinceList(int index, Handler handler) {
		getProvinceList(null, index, handler);
	}
	
	public static void getProvinceList(Handler handler) {
		getProvinceList(null, -1, handler);
	}

	public static void getProvinceList(String proviceName, int index, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		if (proviceName != null) {
			map.put("ProvinceName", proviceName);
		}
		
		// Paging fields are added only for index 1 and above, with 8 provinces per page; an index
		// of 0 or -1 fetches without paging.
		if (index > 0) {
			map.put("PageIndex", String.valueOf(index));
			map.put("PageSize", String.valueOf(8));
		}
		
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/GetProvinceList", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getProviceList(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
