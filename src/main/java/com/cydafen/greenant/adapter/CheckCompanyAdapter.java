/*
 * Overrides nothing, so its rows come from AllCompanyAdapter with the star hidden and follow any
 * change made there.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;

import com.cydafen.greenant.entity.ExpressCompany;

import java.util.List;

/**
 * 查询时选择快递公司的列表，行与全部快递公司列表相同。
 */
public class CheckCompanyAdapter extends AllCompanyAdapter {

	public CheckCompanyAdapter(Context context, List<ExpressCompany> list) {
		super(context, list);
	}

}
