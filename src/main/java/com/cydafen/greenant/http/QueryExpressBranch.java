package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryExpressBranch {
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param handler
	 */
	public static void queryExpressBranchByECID(int ECID, Handler handler) {
		queryExpressBranch(ECID, 0, -1, -1, -1, 0, handler);
	}
	
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param BranchID 分店编号
	 * @param handler
	 */
	public static void queryExpressBranchByBranchID(int ECID, int BranchID, Handler handler) {
		queryExpressBranch(ECID, BranchID, -1, -1, -1, 0, handler);
	}
	
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param ProvinceID 省份编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryExpressBranchByProvinceID(int ECID, int ProvinceID, int PageIndex, Handler handler) {
		queryExpressBranch(ECID, 0, ProvinceID, -1, -1, PageIndex, handler);
	}
	
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param CityID 城市编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryExpressBranchByCityID(int ECID, int CityID, int PageIndex, Handler handler) {
		queryExpressBranch(ECID, 0, 0, CityID, -1, PageIndex, handler);
	}
	
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param DistrictID 区县编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryExpressBranchByDistrictID(int ECID, int DistrictID, int PageIndex, Handler handler) {
		queryExpressBranch(ECID, 0, 0, 0, DistrictID, PageIndex, handler);
	}
	
	/**
	 * 查询快递公司分店
	 * @param ECID 快递公司编号
	 * @param BranchID 分店编号
	 * @param ProvinceID 省份编号
	 * @param CityID 城市编号
	 * @param DistrictID 区县编号
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryExpressBranch(int ECID, int BranchID, int ProvinceID, int CityID, int DistrictID, int PageIndex, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("ECID", String.valueOf(ECID));
		if (BranchID > 0) {
			map.put("BranchID", String.valueOf(BranchID));
		}
		if (ProvinceID > 0) {
			map.put("ProvinceID", String.valueOf(ProvinceID));
		}
		if (CityID > 0) {
			map.put("CityID", String.valueOf(CityID));
		}
		if (DistrictID > 0) {
			map.put("DistrictID", String.valueOf(DistrictID));
		}
		if (PageIndex > 0) {
			map.put("PageIndex", String.valueOf(PageIndex));
			map.put("PageSize", String.valueOf(8));
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryExpressBranch", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().queryExpressBranch(rawres);
			}
		});
		request.execute();
	}
}
