/*
 * A progress dialog that uses the MyDialog style and shows the loaddialog layout, with no logic of
 * its own.
 */
package com.cydafen.greenant.view;

import android.app.Dialog;
import android.content.Context;

import com.example.greenant.R;

/**
 * 查询中的等待框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.loaddialog);
	}
}
