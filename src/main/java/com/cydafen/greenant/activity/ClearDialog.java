package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.cydafen.database.CheckResultTable;
import com.cydafen.database.CheckTable;
import com.cydafen.database.CommonCityTable;
import com.cydafen.database.CommonCompanyTable;
import com.cydafen.database.CommonCourierTable;
import com.cydafen.database.CompanyTable;
import com.cydafen.database.CourierTable;
import com.cydafen.database.DatabaseHelper;
import com.cydafen.database.SendTable;
import com.example.greenant.R;

/**
 * 清除缓存：确认后清空本地数据库的各张表（查件记录、快递公司、快递员等）
 */
public class ClearDialog extends Dialog implements View.OnClickListener {
	private static final String[] TABLES = { CheckResultTable.TABLE_NAME,
			CheckTable.TABLE_NAME, CommonCityTable.TABLE_NAME,
			CompanyTable.TABLE_NAME, CommonCompanyTable.TABLE_NAME,
			SendTable.TABLE_NAME, CommonCourierTable.TABLE_NAME,
			CourierTable.TABLE_NAME };

	public ClearDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.cleardialog);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure) {
			SQLiteDatabase db = new DatabaseHelper(getContext())
					.getWritableDatabase();
			for (String table : TABLES) {
				db.delete(table, null, null);
			}
			db.close();
			Toast.makeText(getContext(), "清除缓存成功！", Toast.LENGTH_SHORT).show();
		}
		dismiss();
	}
}
