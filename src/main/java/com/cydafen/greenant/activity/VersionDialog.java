/*
 * Shows a confirm dialog for an app update; confirming hands the stored URL to whatever activity
 * handles ACTION_VIEW, and either button closes the dialog.
 */
package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.greenant.R;

/**
 * 版本更新：确认后用系统的浏览（ACTION_VIEW）打开服务器给出的下载地址
 */
public class VersionDialog extends Dialog implements View.OnClickListener {
	private String updateUrl;

	public VersionDialog(Context context, String updateUrl) {
		super(context, R.style.MyDialog);
		this.updateUrl = updateUrl;
		setContentView(R.layout.versiondialog);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button opens the URL; the cancel button falls through to dismiss alone.
		if (v.getId() == R.id.sure) {
			getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
		}
		dismiss();
	}
}
