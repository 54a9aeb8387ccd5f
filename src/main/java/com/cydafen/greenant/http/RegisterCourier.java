/*
 * Registers a courier account by sending the login name, verify code, two password fields, courier
 * name, region ids, and company and branch ids to the RegisterCourier endpoint, then parses the
 * reply with registerCourier.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;
import com.cydafen.greenant.utils.MD5Util;

import java.util.HashMap;

public class RegisterCourier {
	/**
	 * 注册快件员信息
	 * @param LoginUserName 登录用户名
	 * @param VerifyCode 验证码
	 * @param LoginPwd 登录密码
	 * @param ConfirmLoginPwd 确认登录密码
	 * @param CourierName 快件员姓名
	 * @param ProvinceID 省份编号
	 * @param CityID 城市编号
	 * @param DistrictID 县编号
	 * @param CompanyID 所属快递公司
	 * @param BranchID 所属快递公司分店
	 * @param handler
	 */
	public static void registerCourier(String 	LoginUserName, 
			String 	VerifyCode, 
			String LoginPwd,
			String ConfirmLoginPwd, 
			String CourierName,
			int ProvinceID,
			int CityID,
			int DistrictID,
			int CompanyID,
			int BranchID, Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		map.put("LoginUserName", LoginUserName);
		map.put("VerifyCode", VerifyCode);
		// Both password fields go through MD5Util.encodeString before they are put in the map, so
		// the raw passwords are not placed in the request; the two are not compared here.
		map.put("LoginPwd", MD5Util.encodeString(LoginPwd));
		map.put("ConfirmLoginPwd", MD5Util.encodeString(ConfirmLoginPwd));
		map.put("CourierName", CourierName);
		// The int ids are sent as given with no range checks, so zero or negative values are sent
		// too.
		map.put("ProvinceID", String.valueOf(ProvinceID));
		map.put("CityID", String.valueOf(CityID));
		map.put("DistrictID", String.valueOf(DistrictID));
		map.put("CompanyID", String.valueOf(CompanyID));
		map.put("BranchID", String.valueOf(BranchID));
		
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/RegisterCourier", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().registerCourier(rawres);
			}
		});
		request.execute();
	}
}
