/*
 * Posts an ExpressOrderNo for a given LvmaeExpressOrderID and order type to the BindExpressOrderNo
 * endpoint, and parses the reply with parserErrorPack using the same code, 16752, as the
 * booking-order bind request.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class BindExpressOrderNo {
	/**
	 * Convenience overload that sends OrderType 0.
	 */
	public static void bindExpressOrderNo(int LvmaeExpressOrderID,String ExpressOrderNo,Handler handler){
		bindExpressOrderNo(LvmaeExpressOrderID, 0, ExpressOrderNo, handler);
	}
	
	public static void bindExpressOrderNo(int LvmaeExpressOrderID,int OrderType,String ExpressOrderNo,Handler handler){
		HashMap<String, String> map=new HashMap<String,String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// Integer arguments go out as decimal strings via String.valueOf; the order number string
		// is passed through unchanged.
		map.put("LvmaeExpressOrderID", String.valueOf(LvmaeExpressOrderID));
		map.put("OrderType", String.valueOf(OrderType));
		map.put("DeviceType", String.valueOf(1));
		map.put("ExpressOrderNo", ExpressOrderNo);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/BindExpressOrderNo", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(16752, rawres);
			}
		});
		request.execute();
	}
}
