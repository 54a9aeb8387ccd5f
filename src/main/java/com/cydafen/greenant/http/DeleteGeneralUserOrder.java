/*
 * Sends a delete request for one order by its ID, with fixed DeviceType 1 and OrderType 0; the
 * reply is passed to parserErrorPack with code 0x0000 and tagged with flag 19.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class DeleteGeneralUserOrder {
	
	public static void deleteGeneralUserOrder(int LvmaeExpressOrderID, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// The order ID is sent as given; no range check is made here, unlike the courier ID calls.
		params.put("LvmaeExpressOrderID", String.valueOf(LvmaeExpressOrderID));
		params.put("DeviceType", String.valueOf(1));
		params.put("OrderType", String.valueOf(0));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/DeleteGeneralUserOrder", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x0000,rawres);
				data.put(Consts.FLAG, 19);
				return data;
			}
		});
		request.execute();
	}

}
