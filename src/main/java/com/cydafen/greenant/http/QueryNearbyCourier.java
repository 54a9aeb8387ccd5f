/*
 * Queries nearby collection points, either by province, city and district ids or by coordinates
 * together with a city code and district name. Both overloads send the optional building and
 * street strings only when they are non-null. Both parse the reply with the same
 * queryNearByCourier parser.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryNearbyCourier {
	/**
	 * 查询附近代收点
	 * @param ProvinceID 省份编号
	 * @param CityID 城市编号
	 * @param DistrictID 区县编号
	 * @param SenderBuilding 发件人所在楼号
	 * @param Street 寄件人所在街道
	 * @param handler
	 */
	public static void queryNearbyCourier(int ProvinceID, int CityID, int DistrictID, String SenderBuilding, String Street, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// The id overload sends all three ids as given, even zero or negative values, and has no
		// paging.
		map.put("ProvinceID", String.valueOf(ProvinceID));
		map.put("CityID", String.valueOf(CityID));
		map.put("DistrictID", String.valueOf(DistrictID));
		if (SenderBuilding != null) {
			map.put("SenderBuilding", SenderBuilding);
		}
		if (Street != null) {
			map.put("Street", Street);
		}
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryNearbyCourier", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().queryNearByCourier(rawres);
			}
		});
		request.execute();
	}
	/**
	 * 查询附近代收点
	 * @param Longitude 经度
	 * @param Latitude 纬度
	 * @param CityCode 城市代码
	 * @param District 地区名称
	 * @param SenderBuilding 楼
	 * @param Street 街道
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryNearbyCourier(String Longitude, String Latitude, 
			int CityCode, String District, String SenderBuilding, 
			String Street, int PageIndex, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// Longitude and Latitude are passed through as strings, and each is left out when null.
		if (Longitude != null) {
			map.put("Longitude", Longitude);
		}
		if (Latitude != null) {
			map.put("Latitude", Latitude);
		}
		// The test is >= 0, so 0 is sent and only negative codes are left out; for example, -1
		// omits CityCode while 0 sends "0".
		if (CityCode >= 0) {
			map.put("CityCode", String.valueOf(CityCode));
		}
		if (District != null) {
			map.put("District", District);
		}
		// Paging fields are sent only for a positive PageIndex, with the size fixed at 8.
		if (PageIndex > 0) {
			map.put("PageIndex", String.valueOf(PageIndex));
			map.put("PageSize", String.valueOf(8));
		}
		if (SenderBuilding != null) {
			map.put("SenderBuilding", SenderBuilding);
		}
		if (Street != null) {
			map.put("Street", Street);
		}
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryNearbyCourier", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().queryNearByCourier(rawres);
			}
		});
		request.execute();
	}
}
