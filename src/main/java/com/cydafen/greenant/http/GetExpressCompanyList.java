/*
 * Posts an express-company list query and hands the response to the company-list parser, whose
 * result reaches the Handler. The shorter overload passes -1 for ECID so that no single-company
 * filter is sent.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 查询快递公司列表
 * 
 * IsComExpress 为 1 时才把该参数传给服务器
 */
public class GetExpressCompanyList {

	public static void getExpressCompanyList(int PageIndex, int IsComExpress, Handler handler) {
		getExpressCompanyList(PageIndex, -1, IsComExpress, handler);
	}

	public static void getExpressCompanyList(int PageIndex, int ECID, int IsComExpress, Handler handler) {
		String hostUrl = Consts.URI_VERSION + "/GetExpressCompanyList";
		HashMap<String, String> map = new HashMap<String, String>();
		// The request always asks for page 1 with a page size of 1000, so up to 1000 companies
		// come back in one page.
		map.put("PageIndex", String.valueOf(1));
		map.put("PageSize", String.valueOf(1000));
		if (IsComExpress == 1) {
			map.put("IsComExpress", String.valueOf(IsComExpress));
		}
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// ECID is only sent when zero or above; -1 asks for all companies.
		if (ECID >= 0) {
			map.put("ECID", String.valueOf(ECID));
		}
		HttpRequest sendCodeReq = new HttpRequest(hostUrl, HttpRequest.HTTP_POST, map, handler);
		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getExpressCompanyList(rawres);
			}
		});

		sendCodeReq.execute();
	}
}
