/*
 * Requests the home-page banner images by POST, asking for BannerCount entries, and passes the
 * response to the banner-list parser before it reaches the Handler.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

/**
 * 查询首页广告以及滚动图片
 */
public class GetHomePageBannerList {	
	
	/**
	 * Endpoint path that is appended to BASEURI plus VERSION when the URL is built.
	 */
	private static String addr ="/GetHomePageBannerList";
	public static void getHomeAd(int BannerCount, Handler handler) {
		// The URL is assembled here from BASEURI and VERSION, not from the URI_VERSION prefix that
		// the other request classes use.
		String hostUrl = Consts.BASEURI + Consts.VERSION + addr;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BannerCount", String.valueOf(BannerCount));
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		HttpRequest sendCodeReq = new HttpRequest(hostUrl, HttpRequest.HTTP_POST, map ,handler);
		sendCodeReq.setCallback(new HttpRunnable.ParserRawresCallback() {

			@Override
			public HashMap<String, Object> parserRawres(String rawres) {

				return ParserFactory.getInstance().getHomePageBannerList(rawres);
			}
		});

		sendCodeReq.execute();
		
	}

}
