/*
 * Sends a courier's LoginUserID and a LvmaeExpressOrderNo to the ConformBookingOrderByCourier
 * endpoint, parsing the reply with parserErrorPack code 17488 and adding no Consts.FLAG.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class ConformBookingOrderByCourier {
	public static void conformBookingOrderByCourier(int LoginUserID,String LvmaeExpressOrderNo,Handler handler){
		//LoginUserID、LvmaeExpressOrderNo
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		// A LoginUserID of 0 or less throws IllegalArgumentException right here, so no request is
		// built or sent; the order number itself is not checked.
		if(LoginUserID>0){
			map.put("LoginUserID", String.valueOf(LoginUserID));
		}else{
			throw new IllegalArgumentException("LoginUserID is illegal!");
		}
		map.put("LvmaeExpressOrderNo", LvmaeExpressOrderNo);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/ConformBookingOrderByCourier", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(17488, rawres);
			}
		});
		request.execute();
	}
}
