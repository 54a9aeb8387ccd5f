/*
 * Saves and reads shipment rows in the send table through one DataBaseDDL helper, following the
 * same pattern as the check table: an insert with bound values, a full listing copied into
 * FocusOnExpressOrder objects, a time lookup by postid, and a step to the neighbouring row by
 * time. Unlike the check-table insert, this insert does not remove an earlier row with the same
 * postid, so a postid can appear more than once. Several columns are addressed by literal names
 * that have to match the SendTable constant names.
 */
package com.cydafen.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.cydafen.database.DataBaseDDL;
import com.cydafen.database.SendTable;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import java.util.ArrayList;
import java.util.List;

public class SendDao {
	private DataBaseDDL db_help;
	static SendDao instance;
	public SendDao()
	{
		Log.i("zxy", "SendDao create");
		db_help = new DataBaseDDL(AntApplication.mContext);
	}
	
	/**
	 * Creates the shared instance on the first call and returns it afterwards; the public
	 * constructor still allows separate instances.
	 */
	static public SendDao getInstance(){
		if (instance == null) {
			instance = new SendDao();
		}
		return instance;
	}

	// Quotes a value as an SQL string literal; null stays SQL NULL.
	private static String sqlValue(String value)
	{
		// For example, ab'c becomes 'ab''c'; a null value becomes the bare word null.
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Returns true when the query yields at least one row, and false for no rows, a null cursor or
	 * an IllegalStateException; it calls db_help.closeDb() after reading.
	 */
	private boolean checkIsExist(String  checkShareSql) {
		Cursor tmpCursor;
		

		try
		{
			boolean ret = false;
			tmpCursor = db_help.queryBySQL(checkShareSql,null);

			if (tmpCursor != null) {
				tmpCursor.moveToFirst(); 
 
				if (tmpCursor.isAfterLast() == true) {
					ret = false;
				} else {
					ret = true;
				}
				tmpCursor.close();
			}
			db_help.closeDb();

			return ret;
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public void insertData (Express entity , String id , String time)
	{
		
		// The six slots follow the six columns of the INSERT in order, with no note column; slots
		// whose source is null, or a status of -1, stay null.
		String [] data = new String [6];
		
		if (entity.getECLogoUrl() != null)
		{
			data[0] = entity.getECLogoUrl();
		}
		if (entity.getTraceInfo().getExStatus() != -1)
		{
			data[1] = String.valueOf(entity.getTraceInfo().getExStatus());
		}
		if (entity.companyId != null)
		{
			data[2] = entity.companyId;
		}
		if (entity.companyName != null)
		{
			data[3] = entity.companyName;
		}
		if (id != null)
		{
			data[4] = id;
		}
		if (time != null)
		{
			data[5] = time;
		}
		
		String	 sqlCommand = "INSERT INTO "
			+SendTable.TABLE_NAME+"("
			+SendTable.logurl.name()+","
			+SendTable.status.name()+","
			+"companyId,"
			+"companyName,"
			+"postid,"
			+SendTable.time.name()+")"
			+" VALUES(?,?,?,?,?,?)";
		
		db_help.insertBySQL(sqlCommand, data);
		
	}
	
	public List<FocusOnExpressOrder> getAll()
	{
		String sqlCommand = "select * from "+SendTable.TABLE_NAME;
		// The statement has no order by clause, so the list order is whatever the cursor from
		// queryAll yields.
		Cursor tmpCursor = db_help.queryAll(sqlCommand, SendTable.TABLE_NAME);
		List<FocusOnExpressOrder> list = new ArrayList<FocusOnExpressOrder>();
		while(tmpCursor.moveToNext())
		{
			FocusOnExpressOrder object = new FocusOnExpressOrder();
			object.setECLogoUrl(tmpCursor.getString(tmpCursor.getColumnIndex(SendTable.logurl.name())));
			object.setECID(tmpCursor.getInt(tmpCursor.getColumnIndex("companyId")));
			object.setStatus(tmpCursor.getString(tmpCursor.getColumnIndex(SendTable.status.name())));
			object.setTime(tmpCursor.getString(tmpCursor.getColumnIndex(SendTable.time.name())));
			object.setFocusOnExpressOrderID(tmpCursor.getInt(tmpCursor.getColumnIndex("FocusOnExpressOrderID")));
			object.setExpressOrderNo(tmpCursor.getString(tmpCursor.getColumnIndex("postid")));
			object.setECName(tmpCursor.getString(tmpCursor.getColumnIndex("companyName")));
			list.add(object);
		}
		tmpCursor.close();
		
		return list;
	}
	
	/**
	 * Returns the time of the first row with this postid, or null when none matches; several rows
	 * can share a postid here.
	 */
	public String getTime(String orderId){
		String sql = "select * from "+SendTable.TABLE_NAME + " where  "
			+"postid = " + sqlValue(orderId);
		String time = null;
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			time =(c.getString(c.getColumnIndex(SendTable.time.name())));
		}
		c.close();
		return time;
	}
	
	public FocusOnExpressOrder last(String time){
		FocusOnExpressOrder foo = null;
		// Picks the greatest time strictly below the given one, compared as text, and fills only
		// the company id and postid; null if none.
		String sql = " select * from "
				+SendTable.TABLE_NAME+ " where "
				+SendTable.time.name()+" < "+sqlValue(time)
				+ " order by "+SendTable.time.name()+" desc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex("companyId")));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex("postid")));
		}		
		c.close();
		return foo;
	}
	
	/**
	 * Returns the row with the smallest time above the given one, or null.
	 */
	public FocusOnExpressOrder next(String time){
		FocusOnExpressOrder foo = null;
		// Only the company id and postid are set on the result; the time comparison is textual, as
		// in last.
		String sql = " select * from "
				+SendTable.TABLE_NAME+ " where "
				+SendTable.time.name()+" > "+sqlValue(time)
				+ " order by "+SendTable.time.name()+" asc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex("companyId")));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex("postid")));
		}
		c.close();
		return foo;
	}
}
