/*
 * Opens the SQLite database named "greenant" at schema version 14 and creates the eight tables
 * from their enum descriptions when the database is first created. When an older version is found,
 * every table is dropped and then recreated empty, so rows stored before the version change are
 * discarded.
 */
package com.cydafen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper  extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes the next open call onUpgrade, which empties all eight tables.
	 */
	private static final int DATABASE_VERSION = 14;

	public DatabaseHelper(Context context) {
		super(context, "greenant", null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CheckResultTable.getCreateSQL());
		db.execSQL(CheckTable.getCreateSQL());
		db.execSQL(CommonCityTable.getCreateSQL());
		db.execSQL(CompanyTable.getCreateSQL());
		db.execSQL(CommonCompanyTable.getCreateSQL());
		db.execSQL(SendTable.getCreateSQL());
		db.execSQL(CommonCourierTable.getCreateSQL());
		db.execSQL(CourierTable.getCreateSQL());
		
		Log.i("zxy", "Table create");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Each drop uses "if exists", so a table that the older schema never had does not stop the
		// upgrade.
		if(oldVersion < newVersion){
			db.execSQL(CheckResultTable.getDelSQL());
			db.execSQL(CheckTable.getDelSQL());
			db.execSQL(CommonCityTable.getDelSQL());
			db.execSQL(CompanyTable.getDelSQL());
			db.execSQL(CommonCompanyTable.getDelSQL());
			db.execSQL(SendTable.getDelSQL());
			db.execSQL(CommonCourierTable.getDelSQL());
			db.execSQL(CourierTable.getDelSQL());
		}
		// This runs whether or not the drops ran; because of the "if not exists" clauses, any
		// table that is still present is left as it is.
		onCreate(db);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
    public synchronized void close() {
      super.close();      
    }
	
}
