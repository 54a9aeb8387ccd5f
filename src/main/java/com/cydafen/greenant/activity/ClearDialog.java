/*
 * Confirms and clears cached data: sure deletes both company tables and the image cache, then
 * shows a toast. Either button closes the dialog.
 */
package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.example.greenant.R;

/**
 * 清除缓存：确认后清空从服务器取来的快递公司列表（全部、常用）和已下载的图片，下次用到时重新获取
 */
public class ClearDialog extends Dialog implements View.OnClickListener {

	public ClearDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.cleardialog);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure) {
			CompanyDao.getInstance().delete(getContext());
			CommonCompanyDao.getInstance().delete(getContext());
			AsyncDownloadAvatar.clearCache();
			Toast.makeText(getContext(), "清除缓存成功！", Toast.LENGTH_SHORT).show();
		}
		// Runs for both buttons, so cancel simply closes the dialog.
		dismiss();
	}
}
