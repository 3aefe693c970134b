/*
 * SQLite helper for the search_history table with id, name, date and count columns. On the first
 * construction recorded in preferences, it forces a drop and re-create of that table.
 */
package com.lorridex.adgeek.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorridex.android.util.AUtil;

public class DBHelper extends SQLiteOpenHelper {
	
	public static final String INIT_DB = "INIT_DB";
	/**
	 * Raising it makes SQLite call onUpgrade, which drops search_history and its rows.
	 */
	public static final int VERSION = 1; //数据库的版本号
	public static final String DBNAME = "adgeek.db";	
	private Context context;
	
	public DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
		boolean init = AUtil.getBooleanByKey(context, INIT_DB);
		// The flag is saved first, then the table is rebuilt through onUpgrade, so this runs once
		// per preferences store.
		if(!init){
			AUtil.saveBooleanByKey(context, INIT_DB, true);
			SQLiteDatabase db = this.getWritableDatabase();
			this.onUpgrade(db, 0, 0);
			db.close();
		}
	}
	
	/**
	 * Skips the first-run rebuild and leaves context unset.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDataBaseBySql(db);
	}
	
	private void createDataBaseBySql(SQLiteDatabase db){
		Log.i("DB", "enter create");
		System.out.println("DB enter create");
		db.execSQL("create table search_history (id integer primary key autoincrement , name varchar(200), date datetime, count integer)");
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DB", "enter upgrade");
		System.out.println("DB enter upgrade");
		db.execSQL("drop table if exists search_history");
		onCreate(db);
	}
	
}
