/*
 * Stores recent search terms in the search_history table, each with a use count and a last-used
 * time in milliseconds. add() bumps the count and time of an existing name or inserts a new one
 * with count 1. queryByDate and queryByCount read back the 20 newest or the 20 most used, and del
 * and clean remove one row or all of them. Each method opens the database through DBHelper and
 * calls closeDB before returning.
 */
package com.lorridex.adgeek.browse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorridex.adgeek.base.DBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHistoryDAO {
	private DBHelper dbHelper;
	private SQLiteDatabase mDb;

	public SearchHistoryDAO(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Rows come back newest first. With more than 20 saved terms the older ones stay stored but
	 * are not returned.
	 */
	public List<SearchHistory> queryByDate() {
		List<SearchHistory> histories =new ArrayList<SearchHistory>();
		mDb = dbHelper.getReadableDatabase();
		String sql = "select * from search_history order by date desc limit 20";
		Cursor cursor= mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SearchHistory c = new SearchHistory();

			c.setId(cursor.getLong(cursor.getColumnIndex("id")));
			c.setName(cursor.getString(cursor.getColumnIndex("name")));
			c.setCount(cursor.getInt(cursor.getColumnIndex("count")));
			histories.add(c);
		}
		cursor.close();
		closeDB();
		return histories;
	}
	
	/**
	 * Rows with the same count come back in no defined order.
	 */
	public List<SearchHistory> queryByCount() {
		List<SearchHistory> histories =new ArrayList<SearchHistory>();
		mDb = dbHelper.getReadableDatabase();
		String sql = "select * from search_history order by count desc limit 20";
		Cursor cursor= mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SearchHistory c = new SearchHistory();

			c.setId(cursor.getLong(cursor.getColumnIndex("id")));
			c.setName(cursor.getString(cursor.getColumnIndex("name")));
			c.setCount(cursor.getInt(cursor.getColumnIndex("count")));
			histories.add(c);
		}
		cursor.close();
		closeDB();
		return histories;
	}

	/**
	 * Names must match exactly, so "Shoe" and "shoe" become separate rows. Example: a name
	 * searched twice before has count 2; this call sets it to 3 and makes it the newest entry for
	 * queryByDate.
	 */
	public void add(String name) {
		mDb = dbHelper.getReadableDatabase();
		String sql = "select * from search_history where name = ?";
		
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(name) });
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (cursor.moveToNext()) {
			// do update
			int count = cursor.getInt(cursor.getColumnIndex("count")) + 1;
			Date date = new Date();
			db.execSQL(
					"update search_history set date=?, count=?  where id=?",
					new Object[] { date.getTime(), count, cursor.getLong(cursor.getColumnIndex("id")) });
		} else {
			// do insert
			Date date = new Date();
			// A new term starts with count 1 and the current time.
			db.execSQL(
					"insert into search_history(name, date, count) values(?, ?, ?)",
					new Object[] { name, date.getTime(), 1 });
		}
		cursor.close();
		closeDB();
	}
	
	public void del(long id){
		mDb = dbHelper.getReadableDatabase();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"delete from search_history where id=?",
				new Object[] { id });
		
		closeDB();
	}
	
	public void clean(){
		mDb = dbHelper.getReadableDatabase();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from search_history", new Object[0]);
		
		closeDB();
	}

	/**
	 * Closes the whole helper; every method here ends with it, so each call opens its own database
	 * handle.
	 */
	public void closeDB() {
		dbHelper.close();
	}
}
