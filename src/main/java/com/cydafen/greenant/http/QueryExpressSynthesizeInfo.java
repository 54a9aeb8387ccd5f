/*
 * Sends a combined express query between a sender region and a recipient region, each given as
 * province, city and district ids. All six ids must be positive, while paging and a sort key are
 * optional. The caller may pass a map of extra parameters, which is filled in place and sent as
 * the request's parameters.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import com.cydafen.greenant.parser.ParserFactory;
import com.cydafen.greenant.utils.ApiTokenUtils;
import com.cydafen.greenant.utils.Consts;

import java.util.HashMap;

public class QueryExpressSynthesizeInfo {
	/**
	 * 综合查询快递信息
	 * @param SenderProvinceID 发件人所在省份ID
	 * @param SenderCityID 发件人所在城市ID
	 * @param SenderDistrictID 发件人所在区县ID
	 * @param RecipientsProvinceID 收件人所在省份ID
	 * @param RecipientsCityID 收件人所在城市ID
	 * @param RecipientsDistrictID 收件人所在区县ID
	 * @param PageIndex 页码
	 * @param handler
	 */
	public static void queryExpressSynthesizeInfo(int SenderProvinceID, 
			int SenderCityID, 
			int SenderDistrictID, 
			int RecipientsProvinceID,
			int RecipientsCityID,
			int RecipientsDistrictID,
			int PageIndex,
			String Sort,
			HashMap<String, String> map, Handler handler) {
		// A null map is replaced by a new one; a non-null map is changed in place, so afterwards
		// the caller sees the token and ids added to it.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(Consts.APITOKENKEY, ApiTokenUtils.getApiToken());
		// The checks run in order and throw on the first id at or below zero, and each earlier id
		// is already in the map by then; for example, a zero RecipientsCityID throws after the
		// token and four ids have been added.
		if (SenderProvinceID <= 0) {
			throw new IllegalArgumentException("SenderProvinceID is illegal!");
		}
		map.put("SenderProvinceID", String.valueOf(SenderProvinceID));
		if (SenderCityID <= 0) {
			throw new IllegalArgumentException("SenderCityID is illegal!");
		}
		map.put("SenderCityID", String.valueOf(SenderCityID));
		if (SenderDistrictID <= 0) {
			throw new IllegalArgumentException("SenderDistrictID is illegal!");
		}
		map.put("SenderDistrictID", String.valueOf(SenderDistrictID));
		if (RecipientsProvinceID <= 0) {
			throw new IllegalArgumentException("RecipientsProvinceID is illegal!");
		}
		map.put("RecipientsProvinceID", String.valueOf(RecipientsProvinceID));
		if (RecipientsCityID <= 0) {
			throw new IllegalArgumentException("RecipientsCityID is illegal!");
		}
		map.put("RecipientsCityID", String.valueOf(RecipientsCityID));
		if (RecipientsDistrictID <= 0) {
			throw new IllegalArgumentException("RecipientsDistrictID is illegal!");
		}
		map.put("RecipientsDistrictID", String.valueOf(RecipientsDistrictID));
		// A PageIndex of zero or less leaves out both paging fields, and any positive page uses
		// size 8.
		if (PageIndex > 0) {
			map.put("PageIndex", String.valueOf(PageIndex));
			map.put("PageSize", String.valueOf(8));
		}
		// A null Sort is left out of the request.
		if (Sort != null) {
			map.put("Sort", Sort);
		}
		HttpRequest request = new HttpRequest(Consts.URI_VERSION + 
				"/QueryExpressSynthesizeInfo", map, handler);
		request.setCallback(new HttpRunnable.ParserRawresCallback() {
			@Override
			public HashMap<String, Object> parserRawres(String rawres) {
				return ParserFactory.getInstance().queryExpressSynthesizeInfo(rawres);
			}
		});
		request.execute();
	}
}
