/*
 * Asks the CheckUserNameWhetherExist endpoint about one LoginUserName, sending only that name and
 * the API token, without the DeviceType most sibling requests add.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class CheckUserNameWhetherExist {
	public static void checkUserNameWhetherExist(String LoginUserName,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("LoginUserName", LoginUserName);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/CheckUserNameWhetherExist", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				// The reply goes through parserErrorPack with code 16688, and the resulting map
				// then carries Consts.FLAG 21.
				HashMap<String, Object> map=ParserFactory.getInstance().parserErrorPack(16688, rawres);
				map.put(Consts.FLAG, 21);
				return map;
			}
		});
		request.execute();
	}
}
