/*
 * Reuses the parent's letter-grouped company rows and hides the star view on every row it returns.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydafen.greenant.entity.ExpressCompany;
import com.example.greenant.R;

import java.util.List;

/**
 * 全部快递公司列表：与 CompeleteAdapter 相同的按字母分组的行，只是不显示收藏星（常用公司在
 * CompeleteActivity 里设置）。
 */
public class AllCompanyAdapter extends CompeleteAdapter {

	public AllCompanyAdapter(Context context, List<ExpressCompany> list) {
		super(context, list);
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		v = super.getView(pos, v, parent);
		// Hidden on every call, after the parent has bound the row, so recycled rows also stay
		// without the star.
		v.findViewById(R.id.collect).setVisibility(View.GONE);
		return v;
	}

}
