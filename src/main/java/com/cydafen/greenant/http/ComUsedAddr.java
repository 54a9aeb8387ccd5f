/*
 * Groups four requests on saved addresses: add, delete, modify and paged listing. Each builds a
 * form map starting with the API token and DeviceType 1, sends it to its own endpoint through an
 * HttpRequest bound to the caller's handler, and parses the reply with ParserFactory. Add, delete
 * and modify replies go through parserErrorPack with their own codes, and only the list reply is
 * tagged with Consts.FLAG 13.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class ComUsedAddr {
	/**
	 * The two AddrType values; getComUsedAddrList sends AddrType only when it equals one of them.
	 */
	public static int TYPE_SEND_ADDR=0;
	public static int TYPE_ACCESS_ADDR=1;
	public static void addComUsedAddr(int AddrType,String LinkmanName,String LinkmanMPNo,
			int ProvinceID,int CityID,int DistrictID,String DetailAddr,Handler handler){

		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		// ProvinceID is left out only when negative, so 0 is still sent, while CityID and
		// DistrictID are always sent.
		if(ProvinceID>=0){
			map.put("ProvinceID", String.valueOf(ProvinceID));
		}
		map.put("CityID", String.valueOf(CityID));
		map.put("DistrictID", String.valueOf(DistrictID));
		map.put("AddrType", String.valueOf(AddrType));
		map.put("LinkmanName", LinkmanName);
		map.put("LinkmanMPNo", LinkmanMPNo);
		map.put("DetailAddr", DetailAddr);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/AddComUsedAddr", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(16784, rawres);
			}
		});
		request.execute();
	}

	public static void deleteComUsedAddr(int ComUsedAddrID,Handler handler){
		HashMap<String, String> map=new HashMap<String,String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("ComUsedAddrID", String.valueOf(ComUsedAddrID));
		map.put("DeviceType", String.valueOf(1));
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/DeleteComUsedAddr", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().parserErrorPack(16896, rawres);
			}
		});
		request.execute();
	}

	public static void modifyComUsedAddr(int ComUsedAddrID,int AddrType,HashMap<String, String> map,Handler handler){
		// The caller's map carries the fields to change: an empty map sends nothing and returns,
		// and a null map throws NullPointerException here. The map is filled in place, and the
		// fixed keys below overwrite same-named caller entries.
		if(map.isEmpty()){
			return;
		}
			map.put(Consts.APITOKENKEY,ApiTokenUtils.getApiToken());
			map.put("ComUsedAddrID", String.valueOf(ComUsedAddrID));
			map.put("DeviceType",String.valueOf(1));
			map.put("AddrType", String.valueOf(AddrType));

			HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/ModifyComUsedAddr", map, handler);
			request.setCallback(new HttpRunnable.ParserRawresCallback() {
				@Override
				public HashMap<String, Object> parserRawres(String rawres) {
					return ParserFactory.getInstance().parserErrorPack(16912, rawres);
				}
			});
			request.execute();
	}

	public static void getComUsedAddrList(int AddrType,int PageIndex,Handler handler){
		HashMap<String, String> map=new HashMap<String,String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		// Any other AddrType, for example -1, leaves the key out of the request.
		if(AddrType==0||AddrType==1){
			map.put("AddrType", String.valueOf(AddrType));
		}
		// Paging keys go out only when PageIndex is above 0, with the page size fixed at 8;
		// PageIndex 0 sends neither key.
		if(PageIndex>0){
			map.put("PageIndex", String.valueOf(PageIndex));
			map.put("PageSize", String.valueOf(8));
		}
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/GetComUsedAddrList", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> map=ParserFactory.getInstance().getComUsedAddrList(rawres);
				map.put(Consts.FLAG, 13);
				return map;
			}
		});
		request.execute();
	}
}
