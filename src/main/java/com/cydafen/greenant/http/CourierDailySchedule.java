/*
 * Wraps four courier daily-schedule operations: add, delete, modify and query. Each builds a form
 * map with the API token and DeviceType 1, sends it to its endpoint through an HttpRequest bound
 * to the caller's handler, and tags the parsed reply with its own Consts.FLAG: 9 for add, 11 for
 * delete, 10 for modify and 6 for query. Add, delete and modify replies go through
 * parserErrorPack, while query replies go through ParserFactory.queryCourierDailySchedule.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class CourierDailySchedule {
	public static void addCourierDailySchedule(int CourierID,String StartTime,String EndTime,
			String ArriveBuildingsID,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		// CourierID must be positive, or IllegalArgumentException is thrown before any request
		// exists; StartTime and EndTime are sent as given, while a null ArriveBuildingsID is left
		// out.
		if(CourierID>0){
			map.put("CourierID", String.valueOf(CourierID));
		}else{
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		map.put("StartTime", StartTime);
		map.put("EndTime", EndTime);
		if(ArriveBuildingsID!=null){
			map.put("ArriveBuildingsID", ArriveBuildingsID);
		}
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/AddCourierDailySchedule", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj=ParserFactory.getInstance().parserErrorPack(17040    , rawres);
				obj.put(Consts.FLAG, 9);
				return obj;
			}
		});
		request.execute();

	}

	/**
	 * DailyScheduleID is a String here and goes out unchanged, with no check and no CourierID.
	 */
	public static void deleteCourierDailySchedule(String DailyScheduleID,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		map.put("DailyScheduleID", DailyScheduleID);
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/DeleteCourierDailySchedule", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> object=ParserFactory.getInstance().parserErrorPack(17152, rawres);
				object.put(Consts.FLAG, 11);
				return object;
			}
		});
		request.execute();
		
	}

	public static void modifyCourierDailySchedule(int CourierID,String DailyScheduleID,String StartTime,String EndTime,
			String ArriveBuildingsID,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		map.put("DailyScheduleID", DailyScheduleID);
		// As in add, a non-positive CourierID throws before anything is sent, even though
		// DailyScheduleID is already in the map.
		if(CourierID>0){
			map.put("CourierID", String.valueOf(CourierID));
		}else{
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		// Only non-null time and building fields are sent, so passing null for any of them leaves
		// that key out of the request.
		if(StartTime!=null){
			map.put("StartTime", StartTime);
		}if(EndTime!=null){
			map.put("EndTime", EndTime);
		}
		if(ArriveBuildingsID!=null){
			map.put("ArriveBuildingsID", ArriveBuildingsID);
		}
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/ModifyCourierDailySchedule", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj=ParserFactory.getInstance().parserErrorPack(17168    , rawres);
				obj.put(Consts.FLAG, 10);
				return obj;
			}
		});
		request.execute();
	}
	
	/**
	 * Shortcut for page index 0 with the fixed page size of 8.
	 */
	public static void queryCourierDailySchedule(int CourierID,Handler handler){
		queryCourierDailySchedule(CourierID, 0, handler);
	}

	public static void queryCourierDailySchedule(int CourierID,int PageIndex,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		if(CourierID>0){
			map.put("CourierID", String.valueOf(CourierID));
		}else{
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		// PageIndex is always sent, even 0, unlike getComUsedAddrList, which drops paging keys at
		// 0.
		map.put("PageIndex", String.valueOf(PageIndex));
		map.put("PageSize", String.valueOf(8));
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/QueryCourierDailySchedule", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj=ParserFactory.getInstance().queryCourierDailySchedule(rawres);
				obj.put(Consts.FLAG, 6);
				return obj;
			}
		});
		request.execute();
	}
	
	/**
	 * Same as the three-argument form, but with a caller-chosen page size in place of 8; the size
	 * is not range-checked.
	 */
	public static void queryCourierDailySchedule(int CourierID,int PageIndex,int size,Handler handler){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("DeviceType", String.valueOf(1));
		if(CourierID>0){
			map.put("CourierID", String.valueOf(CourierID));
		}else{
			throw new IllegalArgumentException("CourierID is illegal!");
		}
		map.put("PageIndex", String.valueOf(PageIndex));
		map.put("PageSize", String.valueOf(size));
		HttpRequest request=new HttpRequest(Consts.URI_VERSION+"/QueryCourierDailySchedule", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				HashMap<String, Object> obj=ParserFactory.getInstance().queryCourierDailySchedule(rawres);
				obj.put(Consts.FLAG, 6);
				return obj;
			}
		});
		request.execute();
	}

	
}
