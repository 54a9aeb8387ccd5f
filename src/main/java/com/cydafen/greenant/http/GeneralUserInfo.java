/*
 * Reads and updates a general user's profile. The read sends only the token and user ID and uses
 * the getGeneralUserInfo parser; the update adds the token, user ID and DeviceType 1 into a
 * caller-supplied map of changed fields and tags its parsed reply with flag 2.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GeneralUserInfo {
	
	public static void getGeneralUserInfo(int GeneralUserID, Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("GeneralUserID", String.valueOf(GeneralUserID));	
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetGeneralUserInfo", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getGeneralUserInfo(rawres);			
				return data;
			}
		});
		request.execute();
	}
	
	public static void modifyGeneralUserInfo(int GeneralUserID, HashMap<String, String> params
			, Handler handler){
		// A null or empty map returns at once with no request and no handler message, so the
		// caller gets no reply in that case.
		if(params == null || params.isEmpty()){
			return;
		}
		// These puts write into the caller's own map, overwriting any keys of the same name it
		// held.
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("GeneralUserID", String.valueOf(GeneralUserID));
		params.put("DeviceType", String.valueOf(1));
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/ModifyGeneralUserInfo", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4240,rawres);
				data.put(Consts.FLAG, 2);
				return data;
			}
		});
		request.execute();
	}
}
