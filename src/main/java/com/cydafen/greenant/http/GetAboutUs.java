/*
 * Fetches the about-us content by posting only the API token to GetAboutUs and returning whatever
 * the getAboutUs parser builds from the reply, with no flag added.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class GetAboutUs {
	
	/**
	 * Takes no input besides the handler that the request is given.
	 */
	public static void getAboutUs(Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/GetAboutUs", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().getAboutUs(rawres);
				return data;
			}
		});
		request.execute();
	}
}
