package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryCourier {
	/**
	 * 通过快递公司编号ECID查询小件员
	 * @param ECID 快件公司编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryCourierByECID(int ECID, int PageIndex, Handler handler) {
		queryCourier(ECID, 0, 0, PageIndex, handler);
	}
	
	/**
	 * 通过分店编号BranchID查询小件员
	 * @param BranchID 分店编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryCourierByBranchID(int BranchID, int PageIndex, Handler handler) {
		queryCourier(0, BranchID, 0, PageIndex, handler);
	}
	
	/**
	 * 通过小件员编号CourierID查询小件员
	 * @param CourierID 小件员编号
	 * @param handler
	 */
	public static void queryCourierByCourierID(int CourierID, Handler handler) {
		queryCourier(0, 0, CourierID, 0, handler);
	}
	
	/**
	 * 查询小件员
	 * @param ECID 快件公司编号
	 * @param BranchID 分店编号
	 * @param CourierID 小件员编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryCourier(int ECID, int BranchID, int CourierID, int PageIndex, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		if (ECID > 0) {
			map.put("ECID", String.valueOf(ECID));
		}
		if (BranchID > 0) {
			map.put("BranchID", String.valueOf(BranchID));
		}
		if (CourierID > 0) {
			map.put("CourierID", String.valueOf(CourierID));
		}
		if (PageIndex > 0) {
			map.put("PageIndex", String.valueOf(PageIndex));
			map.put("PageSize", String.valueOf(8));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryCourier", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map = ParserFactory.getInstance().queryCourier(rawres);
				map.put(Consts.FLAG, 3);
				return map;
			}
		});
		request.execute();
	}
}
