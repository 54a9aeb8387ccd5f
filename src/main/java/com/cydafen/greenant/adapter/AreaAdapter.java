/*
 * Overrides nothing, so any change to CityAdapter's binding also applies to the district list.
 */
package com.cydafen.greenant.adapter;

import android.content.Context;

import com.cydafen.greenant.entity.City;

import java.util.List;

/**
 * 区县列表，行与城市列表相同。
 */
public class AreaAdapter extends CityAdapter {

	public AreaAdapter(Context context, List<City> list) {
		super(context, list);
	}

}
