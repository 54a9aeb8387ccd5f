/*
 * Adds nothing to MyListView, so it too grows to the height of all its rows and does not scroll.
 */
package com.cydafen.greenant.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.cydafen.greenant.view.MyListView;

/**
 * 列表表头里的常用列表，与 MyListView 相同
 */
public class MyShareListView extends MyListView {

	public MyShareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
