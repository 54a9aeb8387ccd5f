/*
 * Stores and reads rows in three SQLite tables through one DataBaseDDL helper: courier name and
 * phone entries keyed by an ecid, tracked shipment rows in the check table, and deletions from the
 * check-result table. Queries and deletes build SQL text with string values quoted by sqlValue,
 * while inserts bind their values to "?" placeholders. Cursor rows are copied into Courier or
 * FocusOnExpressOrder objects, and each cursor is closed before the method returns. Adding a
 * shipment first removes any row with the same postid, so re-adding a postid replaces its row;
 * last and next then step through check rows by their time text.
 */
package com.cydafen.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.cydafen.database.CheckResultTable;
import com.cydafen.database.CheckTable;
import com.cydafen.database.CourierTable;
import com.cydafen.database.DataBaseDDL;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import java.util.ArrayList;
import java.util.List;

public class CourierDao {
	/**
	 * Every method in this class goes through this helper, which is built from the application
	 * context held in AntApplication.mContext.
	 */
	private DataBaseDDL db_help;
	static CourierDao instance;
	public CourierDao()
	{
		Log.i("zxy", "CheckDao create");
		db_help = new DataBaseDDL(AntApplication.mContext);
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards; the
	 * constructor is public, so other instances can still be made directly.
	 */
	static public CourierDao getInstance(){
		if (instance == null) {
			instance = new CourierDao();
		}
		return instance;
	}
	
	// Quotes a value as an SQL string literal; null stays SQL NULL.
	private static String sqlValue(String value)
	{
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
		// ab'c becomes 'ab''c'.
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}
	
	public void	deleteData(int id)
	{
		// The int id is concatenated as a number without quotes; for example, id 7 gives "DELETE
		// FROM couriertable WHERE id = 7".
		String sqlCommand = "DELETE FROM "
			+CourierTable.TABLE_NAME
			+" WHERE "+CourierTable.id.name()+" = "+id+"";
		db_help.deleteBySQL(sqlCommand);
		
	}
	public void insertData (Courier entity,String id)
	{
		// The values follow the column order of the statement below: name, phone, the current
		// epoch milliseconds as text for time, then the ecid. getData's newest-first ordering
		// sorts on this time value.
		String [] data = new String [] {	
				entity.getCourierName(),entity.getCourierMPNo(),
				String.valueOf(System.currentTimeMillis()),id};
		String	 sqlCommand = "INSERT INTO "
			+CourierTable.TABLE_NAME+"("
			+CourierTable.name.name()+","
			+CourierTable.phone.name()+","
			+CourierTable.time.name()+","
			+CourierTable.ecid.name()+")"
			+" VALUES(?,?,?,?)";
		db_help.insertBySQL(sqlCommand, data);
		
	}
	public List<Courier> getData(String id)
	{
		List<Courier> listData = new ArrayList<Courier>();
		// Selects the couriers stored for one ecid, newest first by the time column, which is text
		// and so sorts as text.
		String sql = " select * from "
				+CourierTable.TABLE_NAME+ " where "
				+CourierTable.ecid.name()+" = "+sqlValue(id)
				+ " order by "+CourierTable.time.name()+" desc ";
		Cursor c = db_help.queryBySQL(sql, null);
		// On an empty result, moveToFirst fails and isAfterLast is true, so the loop is skipped
		// and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast())
		{
			Courier obj = new Courier();
			obj.setCourierName(c.getString(c.getColumnIndex(CourierTable.name.name())));
			obj.setCourierMPNo(c.getString(c.getColumnIndex(CourierTable.phone.name())));
			// The autoincrement key; deleteData takes this value to remove the row.
			obj.id = c.getInt(c.getColumnIndex(CourierTable.id.name()));
			c.moveToNext();
			listData.add(obj);
		}
		     
 		c.close(); 

		return listData;

	}
	
	public void deleteCheckTable(String id)
	{
		String sql = "DELETE FROM "
			+CheckTable.TABLE_NAME
			+" WHERE "+CheckTable.postid.name()+" = "+sqlValue(id)+"";
		db_help.deleteBySQL(sql);
	}

	/**
	 * Runs the same delete as deleteCheckTable; insertData for an Express calls this one to clear
	 * an existing row before adding it again.
	 */
	public void deleteDouble(String id)
	{
		String sql = "DELETE FROM "
			+CheckTable.TABLE_NAME
			+" WHERE "+CheckTable.postid.name()+" = "+sqlValue(id)+"";
		db_help.deleteBySQL(sql);
	}
	/**
	 * Removes every check-result row whose postid matches; a null id becomes "= null", which
	 * matches no row in SQL.
	 */
	public void deleteCheckResultTable(String id)
	{
		String sql = "DELETE FROM "
			+CheckResultTable.TABLE_NAME
			+" WHERE "+CheckResultTable.postid.name()+" = "+sqlValue(id)+"";
		db_help.deleteBySQL(sql);
	}
	
	/**
	 * Reports whether the query returns at least one row; a null cursor or an
	 * IllegalStateException gives false. It calls db_help.closeDb() after reading the cursor.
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

	public void insertData (Express entity,String id,String time,String note)
	{
		// The existence check, the delete and the insert are separate statements; together they
		// keep one row per postid when calls are not interleaved.
		String sqlCommandCheck = " select * from "
				+CheckTable.TABLE_NAME+ " where "
				+CheckTable.postid.name()+" = "+sqlValue(id);
		if (checkIsExist(sqlCommandCheck))
		{
			deleteDouble(id);
		}
		
		// The seven slots follow the seven columns of the INSERT in order; a slot whose source is
		// null stays null.
		String [] data = new String [7];
		
		if (entity.getECLogoUrl() != null)
		{
			data[0] = entity.getECLogoUrl();
		}
		// An exStatus of -1 means no status, so the status slot stays null; getTraceInfo() is
		// dereferenced directly, so the entity has to carry trace info.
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
		if (note != null)
		{
			data[6] = note;
		}
		
		String	 sqlCommand = "INSERT INTO "
			+CheckTable.TABLE_NAME+"("
			+CheckTable.logurl.name()+","
			+CheckTable.status.name()+","
			+CheckTable.companyId.name()+","
			+CheckTable.companyName.name()+","
			+CheckTable.postid.name()+","
			+CheckTable.time.name()+","
			+CheckTable.extrainfo.name()+")"
			+" VALUES(?,?,?,?,?,?,?)";
		
		db_help.insertBySQL(sqlCommand, data);
		
	}
	
	public List<FocusOnExpressOrder> getAll()
	{
		// Lists every check row, newest insert first because id is autoincrement; moveToNext
		// starts from before the first row and visits each row once.
		String sqlCommand = "select * from "+CheckTable.TABLE_NAME+" order by "+CheckTable.id.name()+" desc ";
		Cursor tmpCursor = db_help.queryBySQL(sqlCommand, null);
		List<FocusOnExpressOrder> list = new ArrayList<FocusOnExpressOrder>();
		while(tmpCursor.moveToNext())
		{
			FocusOnExpressOrder object = new FocusOnExpressOrder();
			object.setECLogoUrl(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.logurl.name())));
			object.setECID(tmpCursor.getInt(tmpCursor.getColumnIndex(CheckTable.companyId.name())));
			object.setStatus(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.status.name())));
			object.setTime(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.time.name())));
			object.setFocusOnExpressOrderID(tmpCursor.getInt(tmpCursor.getColumnIndex(CheckTable.FocusOnExpressOrderID.name())));
			object.setExpressOrderNo(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.postid.name())));
			object.setECName(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.companyName.name())));
			object.setNote(tmpCursor.getString(tmpCursor.getColumnIndex(CheckTable.extrainfo.name())));
			list.add(object);
		}
		tmpCursor.close();
		
		return list;
	}
	
	/**
	 * Changes only extrainfo, the note column that insertData fills, on the rows whose postid
	 * matches; the postid is bound rather than concatenated.
	 */
	public void updateNote(String postid , String info){
		ContentValues cv = new ContentValues();
		cv.put(CheckTable.extrainfo.name(), info);
		String[] args = {String.valueOf(postid)};
		db_help.update(CheckTable.TABLE_NAME,cv,CheckTable.postid.name() + "=?", args);
	}
	
	/**
	 * Returns the time of the first row with this postid, or null when no row matches.
	 */
	public String getTime(String orderId){
		String sql = "select * from "+CheckTable.TABLE_NAME + " where  "
			+CheckTable.postid.name() +" = " + sqlValue(orderId);
		String time = null;
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			time =(c.getString(c.getColumnIndex(CheckTable.time.name())));
		}
		c.close();
		
		return time;
	}
	
	public FocusOnExpressOrder last(String time){
		FocusOnExpressOrder foo = null;
		// Picks the row whose time is the greatest value strictly below the given one, and fills
		// only the company id and postid; null if none. Both sides are text, so the order is
		// textual, for example "9" sorts after "10"; times need one shared format for this to
		// follow the clock.
		String sql = " select * from "
				+CheckTable.TABLE_NAME+ " where "
				+CheckTable.time.name()+" < "+sqlValue(time)
				+ " order by "+CheckTable.time.name()+" desc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		if(c.moveToNext()){
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex(CheckTable.companyId.name())));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex(CheckTable.postid.name())));
		}		
		c.close();
		
		return foo;
	}
	
	public FocusOnExpressOrder next(String time){
		FocusOnExpressOrder foo = null;
		// Mirrors last by taking the smallest time strictly above; in both directions, rows whose
		// time equals the given value are skipped.
		String sql = " select * from "
				+CheckTable.TABLE_NAME+ " where "
				+CheckTable.time.name()+" > "+sqlValue(time)
				+ " order by "+CheckTable.time.name()+" asc limit 1";
		Cursor c = db_help.queryBySQL(sql, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			foo = new FocusOnExpressOrder();
			foo.setECID(c.getInt(c.getColumnIndex(CheckTable.companyId.name())));
			foo.setExpressOrderNo(c.getString(c.getColumnIndex(CheckTable.postid.name())));
		}
		c.close();
		return foo;
	}
}
