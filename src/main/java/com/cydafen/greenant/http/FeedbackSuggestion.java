/*
 * Posts a subject and suggestion text, with the API token and DeviceType 1, to FeedbackSuggestion;
 * the reply goes through parserErrorPack with code 0x4110 and gets no flag entry.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class FeedbackSuggestion {
	
	public static void feedbackSuggestion(String Subject, String Suggestion,
			Handler handler){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		params.put("DeviceType", String.valueOf(1));
		// Subject and Suggestion are sent unchanged; empty or null text is not rejected here.
		params.put("Subject", Subject);
		params.put("Suggestion", Suggestion);
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + "/FeedbackSuggestion", params,handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> data = ParserFactory.getInstance().parserErrorPack(0x4110,rawres);
				return data;
			}
		});
		request.execute();
	}

}
