/*
 * Requests a courier's booking orders one page at a time. The first overload delegates with no
 * LastUpdateTime. The second sends a fixed Status of 112 and 8 orders per page, optionally limited
 * by LastUpdateTime. The third sends neither Status nor a time filter and lets the caller choose
 * the page size. All of them parse the reply with the same booking-order parser and tag it with
 * FLAG 5.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 按快递员ID查询预约订单列表
 */
public class QueryBookingOrderListByCourier {

	public static void queryBookingOrderListByCourier(int courierID, int pageIndex, Handler handler) {
		queryBookingOrderListByCourier(courierID, pageIndex, handler, null);
	}

	public static void queryBookingOrderListByCourier(int courierID, int pageIndex, Handler handler,
			String lastUpdateTime) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());

		// A courierID of zero or below throws IllegalArgumentException on the caller's thread
		// before any request is created.
		if (courierID > 0) {
			map.put("CourierID", String.valueOf(courierID));
		} else {
			throw new IllegalArgumentException("CourierID is illegal!");
		}

		if (lastUpdateTime != null) {
			map.put("LastUpdateTime", lastUpdateTime);
		}

		map.put("Status", String.valueOf(112));
		map.put("PageIndex", String.valueOf(pageIndex));
		map.put("PageSize", String.valueOf(8));
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/QueryBookingOrderListByCourier", map, handler);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj = ParserFactory.getInstance().queryBookingOrderListByCourier(rawres);
				// FLAG 5 reaches the Handler as msg.arg2.
				obj.put(Consts.FLAG, 5);
				return obj;
			}
		});

		sendCodeReq.execute();
	}

	/**
	 * Differs from the overload above by taking the page size from size and sending no Status; for
	 * example, (12, 1, 20, h) asks for page 1 of 20 orders for courier 12.
	 */
	public static void queryBookingOrderListByCourier(int courierID, int pageIndex, int size, Handler hanlder) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());

		if (courierID > 0) {
			map.put("CourierID", String.valueOf(courierID));
		} else {
			throw new IllegalArgumentException("CourierID is illegal!");
		}

		map.put("PageIndex", String.valueOf(pageIndex));
		map.put("PageSize", String.valueOf(size));
		HttpRequest sendCodeReq = new HttpRequest(Consts.URI_VERSION + "/QueryBookingOrderListByCourier", map, hanlder);

		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj = ParserFactory.getInstance().queryBookingOrderListByCourier(rawres);
				obj.put(Consts.FLAG, 5);
				return obj;
			}
		});

		sendCodeReq.execute();
	}
}
