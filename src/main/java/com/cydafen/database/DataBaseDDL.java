/*
 * Runs raw SQL, executions and updates against the database of one DatabaseHelper. Every method
 * asks the helper for its writable database at call time, so callers never hold a database handle
 * themselves.
 */
package com.cydafen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 在 DatabaseHelper 打开的 greenant 库上执行 SQL。closeDb 之后的下一次调用会重新打开库。
 */
public class DataBaseDDL {

	private DatabaseHelper helper;

	public DataBaseDDL(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** 游标由调用者关闭 */
	public Cursor queryBySQL(String sql, String[] selectionArgs) {
		return helper.getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	/** 查询 table 表的整条 sql 语句 */
	public Cursor queryAll(String sql, String table) {
		return helper.getWritableDatabase().rawQuery(sql, null);
	}

	/** bindArgs 中为 null 的元素绑定为 NULL */
	public void insertBySQL(String sql, String[] bindArgs) {
		helper.getWritableDatabase().execSQL(sql, bindArgs);
	}

	public void deleteBySQL(String sql) {
		// Runs one statement with no bound arguments, so any values must already be in the SQL
		// text.
		helper.getWritableDatabase().execSQL(sql);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows the where clause matched and changed; zero means nothing
		// matched.
		return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public void closeDb() {
		helper.close();
	}
}
