/*
 * Builds and sends paged requests to the QueryBookingOrderListByGeneralUser endpoint for the
 * current user's booking orders. The first three overloads all call the (PageIndex, handler,
 * LastUpdateTime) version, filling in page 1 and an empty LastUpdateTime where the caller gives
 * none. A separate overload takes a page size instead of a timestamp. Each request sends the API
 * token, page index and page size, registers a parser callback that adds a flag to the parsed map,
 * and is executed only after that callback is set.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryBookingOrderListByGeneralUser {
	/**
	 * 查询用户的全部预约信息
	 * @param handler
	 */
	public static void queryBookingOrderListByGeneralUser(Handler handler) {
		queryBookingOrderListByGeneralUser(1, handler, "");
	}
	/**
	 * 查询用户指定分页的全部预约信息
	 * @param PageIndex
	 * @param handler
	 */
	public static void queryBookingOrderListByGeneralUser(int PageIndex, Handler handler) {
		queryBookingOrderListByGeneralUser(PageIndex, handler, "");
	}
	/**
	 * 查询用户的全部预约信息
	 * @param handler
	 * @param LastUpdateTime
	 */
	public static void queryBookingOrderListByGeneralUser(Handler handler, String LastUpdateTime) {
		queryBookingOrderListByGeneralUser(1, handler, LastUpdateTime);
	}
	/**
	 * 查询用户指定分页的全部预约信息
	 * @param PageIndex
	 * @param handler
	 * @param LastUpdateTime
	 */
	public static void queryBookingOrderListByGeneralUser(int PageIndex, Handler handler, String LastUpdateTime) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// An empty LastUpdateTime leaves the field out entirely, and the one- and two-argument
		// overloads pass exactly that.
		if (!LastUpdateTime.equals("")) {
			map.put("LastUpdateTime", LastUpdateTime);
		}
		map.put("PageIndex", String.valueOf(PageIndex));
		// Page size is fixed at 8 here; only the (PageIndex, size, handler) overload sends any
		// other size.
		map.put("PageSize", String.valueOf(8));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryBookingOrderListByGeneralUser", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map =  ParserFactory.getInstance().queryBookingOrderListByGeneralUser(rawres);
				// Results from this overload carry flag 16, while the size overload tags the same
				// parser output with 5, so the flag depends on which method sent the request.
				map.put(Consts.FLAG, 16);
				return map;
			}
		});
		request.execute();
	}
	/**
	 * 查询用户指定分页的全部预约信息
	 * @param PageIndex
	 * @param size
	 * @param handler
	 */
	public static void queryBookingOrderListByGeneralUser(int PageIndex, int size, Handler handler) {
		// Unlike the overload above, this one never sends LastUpdateTime and passes the caller's
		// size as given, with no range check.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("PageIndex", String.valueOf(PageIndex));
		map.put("PageSize", String.valueOf(size));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryBookingOrderListByGeneralUser", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj =  ParserFactory.getInstance().queryBookingOrderListByGeneralUser(rawres);
				obj.put(Consts.FLAG, 5);
				return obj;
			}
		});
		request.execute();
	}
}
