/*
 * Builds the courier login request: the user name and the password passed through
 * MD5Util.encodeString go into a parameter map with the API token, and the parsed reply is tagged
 * with flag 23 so the handler's receiver can tell it apart.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;
import com.cydafen.greenant.utils.MD5Util;

import java.util.HashMap;

public class CourierLogin {
	
	public void courierLogin(String LoginUserName, String LoginPassword, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("LoginUserName", LoginUserName);
		params.put("LoginPassword", MD5Util.encodeString(LoginPassword));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/CourierLogin", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().courierLogin(rawres);
				data.put(Consts.FLAG, 23);
				return data;
			}
		});
		// The handler is optional here; when one is given it gets message 0x4100 before execute is
		// called.
		if(handler != null){
			handler.sendEmptyMessage(0x4100);
		}
		request.execute();
	}
}
