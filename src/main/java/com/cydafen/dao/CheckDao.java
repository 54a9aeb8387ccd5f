/*
 * Keeps tracked express orders in checktable and deletes their results from checkresulttable,
 * using a lazily created shared instance that wraps one DataBaseDDL built from the application
 * context. insertData replaces an existing row before inserting, getAll lists rows by descending
 * id, and last and next move through rows ordered by the time column. Text values placed inside
 * SQL strings have their single quotes doubled, while inserts and the note update use bound
 * arguments.
 */
package com.cydafen.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.cydafen.database.CheckTable;
import com.cydafen.database.DataBaseDDL;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import java.util.ArrayList;
import java.util.List;

public class CheckDao {

	private DataBaseDDL db_help;
	static CheckDao instance = null;

	public CheckDao() {
		Log.i("zxy", "CheckDao create");
		db_help = new DataBaseDDL(AntApplication.mContext);
	}

	/**
	 * Creates the shared instance on first call; the constructor reads AntApplication.mContext, so
	 * that must be set before this is first called.
	 */
	public static CheckDao getInstance() {
		if (instance == null) {
			instance = new CheckDao();
		}
		return instance;
	}

	/**
	 * 删除指定运单号的记录
	 */
	public void deleteCheckTable(String id) {
		// String.valueOf turns a null id into the text null, and doubling quotes makes an id like
		// O'1 become 'O''1' inside the statement.
		String sql = "DELETE FROM checktable WHERE postid = '" + String.valueOf(id).replace("'", "''") + "'";
		db_help.deleteBySQL(sql);
	}

	/**
	 * Runs the same statement as deleteCheckTable: it removes every row with this postid, whatever
	 * the company.
	 */
	public void deleteDouble(String id) {
		String sql = "DELETE FROM checktable WHERE postid = '" + String.valueOf(id).replace("'", "''") + "'";
		db_help.deleteBySQL(sql);
	}

	/**
	 * 删除指定运单号的查询结果
	 */
	public void deleteCheckResultTable(String id) {
		String sql = "DELETE FROM checkresulttable WHERE postid = '" + String.valueOf(id).replace("'", "''") + "'";
		db_help.deleteBySQL(sql);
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

	public void insertData(Express entity, String id, String time,
			String note) {

		String sqlCommandCheck = " select * from checktable where "
				+ CheckTable.postid
				+ " = '"
				+ String.valueOf(id).replace("'", "''")
				+ "' and companyId  = '"
				+ String.valueOf(entity.companyId).replace("'", "''")
				+ "'";
		// The existence check matches on postid and company, but deleteDouble then removes every
		// row with that postid. As a result, one order number ends up with only the newly inserted
		// row.
		if (checkIsExist(sqlCommandCheck)) {
			deleteDouble(id);
		}
		// A slot stays null when its value is missing. Status is filled only when trace info
		// exists and its status is not -1.
		String[] bindArgs = new String[7];
		if (entity.getECLogoUrl() != null)
			bindArgs[0] = entity.getECLogoUrl();
		if (entity.getTraceInfo() != null && entity.getTraceInfo().getExStatus() != -1)
			bindArgs[1] = String.valueOf(entity.getTraceInfo().getExStatus());
		if (entity.companyId != null)
			bindArgs[2] = entity.companyId;

		if (entity.companyName != null)
			bindArgs[3] = entity.companyName;
		if (id != null)
			bindArgs[4] = id;
		if (time != null)
			bindArgs[5] = time;
		if (note != null)
			bindArgs[6] = note;
		String sqlCommand = "INSERT INTO checktable(logurl,status,companyId,companyName,postid,time,extrainfo) VALUES(?,?,?,?,?,?,?)";

		 db_help.insertBySQL(sqlCommand, bindArgs);

	}

	public List<FocusOnExpressOrder> getAll() {
		String sqlCommand = "select * from checktable order by id desc ";
		// The loop starts before the first row and uses moveToNext, so an empty table returns an
		// empty list.
		Cursor tmpCursor = db_help.queryBySQL(sqlCommand, null);
		List<FocusOnExpressOrder> list = new ArrayList<FocusOnExpressOrder>();
		while (tmpCursor.moveToNext()) {
			FocusOnExpressOrder object = new FocusOnExpressOrder();
			object.setECLogoUrl(tmpCursor.getString(tmpCursor
					.getColumnIndex("logurl")));
			object.setECID(tmpCursor.getInt(tmpCursor
					.getColumnIndex("companyId")));
			object.setStatus(tmpCursor.getString(tmpCursor
					.getColumnIndex("status")));
			object.setTime(tmpCursor.getString(tmpCursor
					.getColumnIndex("time")));
			object.setFocusOnExpressOrderID(tmpCursor.getInt(tmpCursor
					.getColumnIndex("FocusOnExpressOrderID")));
			object.setExpressOrderNo(tmpCursor.getString(tmpCursor
					.getColumnIndex("postid")));
		
			object.setECName(tmpCursor.getString(tmpCursor
					.getColumnIndex("companyName")));
			object.setNote(tmpCursor.getString(tmpCursor
					.getColumnIndex("extrainfo")));
			
			list.add(object);
		}
		tmpCursor.close();

		return list;

	}

	/**
	 * 更新备注
	 * 
	 * @param postid
	 * @param info
	 */
	public void updateNote(String postid, String info) {
		// Updates every row with this postid. A null postid becomes the text null through
		// String.valueOf.
		ContentValues cv = new ContentValues();
		cv.put("extrainfo", info);
		String[] args = { String.valueOf(postid) };
		db_help.update("checktable", cv, "postid=?", args);
	}
	
	/**
	 * Returns the time of the first row with this postid, or null when there is none.
	 */
	public String  getTime(String orderId){
		String time = null;
		String sql = "select * from checktable where  postid = '" + String.valueOf(orderId).replace("'", "''") + "'";
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			time = c.getString(c.getColumnIndex("time"));
		}
		c.close();
		return time;
	}

	/**
	 * The time is placed in the SQL without quotes, so it must be numeric text. Returns the row
	 * with the largest time below it, or null. Only company, its name, postid and note are filled.
	 */
	public FocusOnExpressOrder last(String time) {
		FocusOnExpressOrder foo = null;
		// The comparison is strict, so the row whose time equals the argument is skipped.
		String sql = " select * from checktable where time < "+time+ " order by time" +
					" desc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex("companyId")));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex("postid")));
			foo.setNote(c.getString(c.getColumnIndex("extrainfo")));
			foo.setECName(c.getString(c.getColumnIndex("companyName")));
		}
		c.close();
		return foo;
	}

	/**
	 * Works like last in the other direction: it returns the row with the smallest time above the
	 * argument, or null. The time goes into the SQL unquoted, and only the company, postid, note
	 * and name are filled.
	 */
	public FocusOnExpressOrder next(String time) {
		FocusOnExpressOrder foo = null;
		String sql = " select * from checktable where time > "+time+ " order by time" +
				" asc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		
		// On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast is
		// the empty check.
		c.moveToFirst();
		if (!c.isAfterLast()) {
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex("companyId")));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex("postid")));
			foo.setNote(c.getString(c.getColumnIndex("extrainfo")));
			foo.setECName(c.getString(c.getColumnIndex("companyName")));
		}
		c.close();
		return foo;
	}

}
