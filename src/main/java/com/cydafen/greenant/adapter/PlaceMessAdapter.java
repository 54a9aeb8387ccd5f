/*
 * Inherits every method from CompanyAdapter and overrides none, so changes there change these rows
 * too.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;

import com.cydafen.greenant.entity.Courier;

import java.util.List;

/**
 * 网点详情页的快递员列表：与公司详情页的快递员同样的行（姓名和电话），点一行进入快递员信息。
 */
public class PlaceMessAdapter extends CompanyAdapter {

	public PlaceMessAdapter(Context context, List<Courier> list) {
		super(context, list);
	}
}
