/*
 * Posts a LvmaeExpressOrderNo with the API token and DeviceType 1 to the
 * BindBookingOrderToGeneralUser endpoint; the reply is run through parserErrorPack with code
 * 16752, and unlike several sibling requests no Consts.FLAG is added to the result.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class BindBookingOrderToGeneralUser {
	public static void bindBookingOrderToGeneralUser(String LvmaeExpressOrderNo,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("LvmaeExpressOrderNo", LvmaeExpressOrderNo);
		map.put("DeviceType", String.valueOf(1));
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/BindBookingOrderToGeneralUser", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(16752, rawres);
			}
		});
		request.execute();
	}
}
