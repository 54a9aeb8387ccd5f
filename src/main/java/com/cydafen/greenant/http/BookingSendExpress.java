/*
 * Builds a BookingSendExpress request from sender details plus an optional map of extra form
 * fields, sends it with the handler, and parses the reply with ParserFactory.bookingSendExpress
 * without adding a Consts.FLAG.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class BookingSendExpress {
	public static void bookingSendExpress(int ECID,int BranchID,
			String SenderName,String SenderTelNo,
			int SenderProvinceID,int SenderCityID,
			int SenderDistrictID,String SenderAddr,HashMap<String, String> map,
			Handler handler){
		// A null map means no extra fields; a caller-supplied map is filled in place, so the
		// caller's own map gains all the keys below.
		if(map==null){
			map = new HashMap<String,String>();
		}
		
		// These puts run after the caller's entries were added, so any same-named key the caller
		// supplied, such as SenderName, is overwritten.
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		map.put("ECID", String.valueOf(ECID));
		map.put("BranchID", String.valueOf(BranchID));
		map.put("SenderProvinceID", String.valueOf(SenderProvinceID));
		map.put("SenderCityID", String.valueOf(SenderCityID));
		map.put("SenderDistrictID", String.valueOf(SenderDistrictID));
		map.put("SenderName", SenderName);
		map.put("SenderTelNo", SenderTelNo);
		map.put("SenderAddr", SenderAddr);
		
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/BookingSendExpress", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map=ParserFactory.getInstance().bookingSendExpress(rawres);
				return map;
			}
		});
		request.execute();
	}
}
