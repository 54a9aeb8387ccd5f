/*
 * Stores common express companies in commoncompanytable. insert adds one row per ExpressCompany in
 * a list, getData reads them back in descending id order, and rows can be removed by ECID or all
 * at once. Most access goes through the shared DataBaseDDL built from the application context.
 * delete instead opens its own DatabaseHelper from the given Context.
 */
package com.cydafen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydafen.database.DataBaseDDL;
import com.cydafen.database.DatabaseHelper;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ExpressCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单常用公司
 */
public class CommonCompanyDao {

	private DataBaseDDL db_help;
	static CommonCompanyDao instance = null;

	public CommonCompanyDao() {
		Log.i("zxy", "CheckDao create");
		db_help = new DataBaseDDL(AntApplication.mContext);

	}

	public static CommonCompanyDao getInstance() {
		if (instance == null) {
			instance = new CommonCompanyDao();

		}
		return instance;
	}

	/**
	 * 查询是否存在记录 存在返回true 不存在返回false
	 * */
	private boolean checkIsExist(String checkShareSql) {
		boolean flag = false;
		Cursor tmpCursor;

		try {
			tmpCursor = db_help.queryBySQL(checkShareSql, null);
			if (tmpCursor != null) {
				tmpCursor.moveToFirst();
				if (!tmpCursor.isAfterLast()) {
					flag = true;
				}
				tmpCursor.close();
			}
			db_help.closeDb();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
		return flag;
	}

	/**
	 * 清除数据表
	 */
	public void delete(Context context) {
		String sql = "DELETE FROM commoncompanytable WHERE 1=1";
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除指定公司记录
	 */
	public void deleteCheckResultTable(String id) {
		// Removes every row whose ECID equals the given text, with quotes doubled. A null id
		// matches the text null.
		String sql = "DELETE FROM commoncompanytable WHERE ECID = '" + String.valueOf(id).replace("'", "''") + "'";
		db_help.deleteBySQL(sql);
	}

	/**
	 * 插入
	 * 
	 * @param list
	 */
	public void insert(List<ExpressCompany> list) {

		for (int i = 0; i < list.size(); i++) {
			ExpressCompany ec = list.get(i);
			String[] bindArgs = new String[6];
			if (ec.getECID() != null)
				bindArgs[0] = ec.getECID();
			if (ec.getECName() != null)
				bindArgs[1] = ec.getECName();
			if (ec.getLogoUrl() != null)
				bindArgs[2] = ec.getLogoUrl();
			if (ec.getOWUrl() != null)
				bindArgs[3] = ec.getOWUrl();
			if (ec.getCSTelNo() != null)
				bindArgs[4] = ec.getCSTelNo();
			// An IsCommon value of -1 leaves the slot null. Any other value is stored as text; for
			// example, 1 becomes "1".
			if (ec.getIsCommon() != -1)
				bindArgs[5] = String.valueOf(ec.getIsCommon());
			String sqlCommand = "INSERT INTO commoncompanytable(ECID,ECName,LogoUrl,OWUrl,CSTelNo,IsCommon) VALUES(?,?,?,?,?,?)";
			db_help.insertBySQL(sqlCommand, bindArgs);
		}
	}

	/**
	 * 获取全部常用公司记录
	 * 
	 * @return
	 */
	public List<ExpressCompany> getData() {
		String sqlCommand = "select * from commoncompanytable order by id desc ";
		Cursor c = db_help.queryBySQL(sqlCommand, null);
		List<ExpressCompany> list = new ArrayList<ExpressCompany>();
		// moveToNext from the starting position visits every row, so an empty table gives an empty
		// list.
		while (c.moveToNext()) {
			ExpressCompany ec = new ExpressCompany();
			ec.setECID(c.getString(c
					.getColumnIndex("ECID")));
			ec.setECName(c.getString(c
					.getColumnIndex("ECName")));
			ec.setLogoUrl(c.getString(c
					.getColumnIndex("LogoUrl")));
			ec.setOWUrl(c.getString(c
					.getColumnIndex("OWUrl")));
			ec.setCSTelNo(c.getString(c
					.getColumnIndex("CSTelNo")));
			ec.setIsCommon(c.getInt(c
					.getColumnIndex("IsCommon")));
			// Logs each row's id under the tag sssss. The id is not copied into the entity.
			Log.i("sssss", String.valueOf(c.getInt(c
					.getColumnIndex("id"))));
			list.add(ec);
		}
		c.close();

		return list;
	}

}
