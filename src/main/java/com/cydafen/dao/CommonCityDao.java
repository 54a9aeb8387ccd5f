/*
 * Keeps frequently used cities in commoncitytable through a lazily created shared instance that
 * wraps one DataBaseDDL. insertCheckInfo first checks for a row with the same id and deletes it,
 * so inserting a city again replaces its row. getData returns every row as a City, in descending
 * id order.
 */
package com.cydafen.dao;

import android.database.Cursor;
import android.util.Log;

import com.cydafen.database.CommonCityTable;
import com.cydafen.database.DataBaseDDL;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单常用城市
 */
public class CommonCityDao {

	private DataBaseDDL db_help;
	static CommonCityDao instance = null;

	public CommonCityDao() {
		Log.i("zxy", "CheckDao create");
		db_help = new DataBaseDDL(AntApplication.mContext);

	}

	public static CommonCityDao getInstance() {
		if (instance == null) {
			instance = new CommonCityDao();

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
	 * 删除常用城市
	 * @param id
	 */
	public void deleteCommonTable(int id) {
		// The id is an int, so putting it into the SQL unquoted still gives a valid statement.
		String sql = "DELETE FROM commoncitytable WHERE id = " + id;
		db_help.deleteBySQL(sql);
	}

	/**
	 * 插入
	 * 
	 * @param c
	 */
	public void insertCheckInfo(City c) {

		String sqlCommandCheck = " select * from commoncitytable where "
				+ CommonCityTable.id + " = " + c.id
				+ " limit 1";
		// checkIsExist calls closeDb before deleteCommonTable and insertBySQL run on the same
		// helper.
		if (checkIsExist(sqlCommandCheck)) {
			deleteCommonTable(c.id);
		}
		
		String[] bindArgs = new String[2];
		String idd = String.valueOf(c.id);
		if (!idd.equals(""))
			bindArgs[0] = idd;
		if (c.name != null)
			bindArgs[1] = c.name;
		String sqlCommand = "INSERT INTO commoncitytable(id,city_name) VALUES(?,?)";
		db_help.insertBySQL(sqlCommand, bindArgs);
	}

	/**
	 * 获取全部常用城市记录
	 * 
	 * @return
	 */
	public List<City> getData() {
		String sqlCommand = "select * from commoncitytable where 1=1 order by id desc ";
		Cursor tmpCursor = db_help.queryBySQL(sqlCommand, null);
		// The cursor is moved to the first row and read until isAfterLast. An empty table gives an
		// empty list.
		tmpCursor.moveToFirst();
		List<City> list = new ArrayList<City>();
		while (!tmpCursor.isAfterLast()) {
			City c = new City();
			c.id = tmpCursor.getInt(tmpCursor
					.getColumnIndex("id"));
			c.name = tmpCursor.getString(tmpCursor
					.getColumnIndex("city_name"));
			
			list.add(c);
			tmpCursor.moveToNext();
		}
		tmpCursor.close();
		return list;

	}

}
