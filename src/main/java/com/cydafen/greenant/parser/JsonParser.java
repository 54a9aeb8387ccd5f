package com.cydafen.greenant.parser;

import java.util.HashMap;

/**
 * Each method takes response text (named result, s, json and so on) and returns its content as a
 * String-keyed map. The response text is always the first argument; swapping two Strings still
 * compiles, so check the order at every call site.
 */
public interface JsonParser {
	
	/**
	 * Reads only the error pack of the response text; the cmd argument is not used.
	 */
	HashMap<String, Object> parserErrorPack(int cmd, String result);
	
	/**
	 * 注册普通用户
	 */
	HashMap<String, Object> registerGeneralUser(String result);
	
	/**
	 * 获取首页banner列表
	 */
	HashMap<String, Object> getHomePageBannerList(String result);
	
	/**
	 * 获取用户热点新闻
	 */
	HashMap<String, Object> getUserHotNews(String result);
	
	/**
	 * 获取功能介绍
	 */
	HashMap<String, Object> getFunctionIntro(String result);
	/**
	 * 获取关于我们
	 */
	HashMap<String, Object> getAboutUs(String result);
	
	/**
	 * 获取普通用户信息
	 */
	HashMap<String, Object> getGeneralUserInfo(String result);
	
	/**
	 * 查询快递公司列表
	 */
	HashMap<String,Object> getExpressCompanyList( String result);
	
	
	/**
	 * 判断快递公司更新
	 */
	HashMap<String,Object>  CheckUpdateExpressCompany(String result);
	
	/**
	 * 查询快递公司网点
	 */
	HashMap<String,Object>  queryExpressBranch(String result);
	
	/**
	 * 按订单号查询快递信息
	 */
	HashMap<String,Object>  queryExpressOrderNo(
			String result, String input);
	
	/**
	 * 智能判断快递公司查询快递信息
	 */
	HashMap<String,Object>queryExpressOrderNoOfIntelligent(String result, String orderNo);
	
	/**
	 * 通过快递公司和订单号查询快递信息
	 */
	HashMap<String,Object> queryExpressOrderNo(
			String result, int ECID, String orderNo, String companyName);
	/**
	 * 用途:快递综合查询
	 */
	HashMap<String,Object>queryExpressSynthesizeInfo(String result);
	
	/**
	 * 得到关注此快递单号的列表
	 */
	HashMap<String,Object>  getFocusOnExpressOrderList(String result);
	
	
	/**
	 *获取常用地址地址
	 */
	HashMap<String,Object> getComUsedAddrList(String result);
	
	
	/**
	 *获取城市列表
	 */
	HashMap<String,Object> getCityList(String result);
	
	/**
	 *获取省份列表
	 */
	HashMap<String,Object> getProviceList(String result);
	
	/**
	 *获取区列表
	 */
	HashMap<String,Object> getDistrictList(String result);
	/**
	 * 获取建筑列表
	 */
	HashMap<String,Object> getBuildingList(String s);
	
	/**
	 * 普通用户预约发快递
	 */
	HashMap<String,Object> bookingSendExpress(String s);
	/**
	 * 查询普通用户预定订单
	 */

	HashMap<String, Object>queryBookingOrderListByGeneralUser(String s);
	/**
	 * 注册快递员
	 */
	HashMap<String,Object> registerCourier(String result);
	/**
	 * 快递员登陆
	 */
	HashMap<String,Object> courierLogin(String s);
	/**
	 * 普通用户登陆
	 */
	HashMap<String,Object> generalUserLogin(String result);

	/**
	 * 获取版本更新的信息
	 */
	HashMap<String, Object>getVersionInfo(String result);
	
	/**
	 * 获取快递员信息
	 */
	HashMap<String,Object>getCourierInfo(String result);
	
	/**
	 *查询快递员
	 */
	HashMap<String,Object> queryCourier(String ckdata);
	/**
	 * 获取快递员预定订单列表
	 */
	HashMap<String, Object>queryBookingOrderListByCourier(String s);
	
	/**
	 * 快递员日历显示
	 */
	HashMap<String, Object>queryCourierSchedule(String string);
	
	/**
	 * 获取单天的快递员排班信息
	 */
	HashMap<String, Object>queryCourierDailySchedule(String string);
	/**
	 * 获取服务区域
	 */
	HashMap<String,Object>queryCourierDeliveryScope(String s);
	
	/**
	 * 请求版本升级url
	 */
	HashMap<String,Object>isUpdate(String json);
	/**
	 * 查检附近快递员
	 */
	HashMap<String, Object>queryNearByCourier(String s);
	/**
	 * 获取城市转换
	 */
	HashMap<String, Object> getConvertCity(String s);
	/**
	 * 统计快递网点和快递员
	 */
	HashMap<String, Object> countExpressBranchAndCourier(String s);
}
