/*
 * A single SQLiteOpenHelper for the app's local database, which holds the messtatistics table
 * created on first open. For rawQuery, callers pass SQL with ? placeholders plus its arguments.
 * For update and delete they pass parallel arrays of column names and values: where() joins the
 * names into an equality clause, and SQLite fills its ? slots from the values in order. Cursors
 * returned by rawQuery belong to the caller, who closes them with closeCursor.
 */
package com.evdavel.android.shopping.utils.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：会员行为统计表 messtatistics（memberId、opeCode、subCode、counts、dataTime）。
 * 条件一律以参数传入。
 */
public class DBUtils extends SQLiteOpenHelper {

	private static final String DB_NAME = "evdavel_shopping.db";
	private static final int DB_VERSION = 1;

	private static DBUtils instance;

	private DBUtils(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls still create one instance; the constructor keeps
	 * the application context, not the caller's.
	 */
	public static synchronized DBUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtils(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists messtatistics (id integer primary key autoincrement, "
				+ "memberId text, opeCode text, subCode text, counts integer, dataTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor rawQuery(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	public void closeCursor(Cursor cursor) {
		// Safe to call with null or an already closed cursor.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/** whereColumns 与 whereValues 一一对应，全部相等才更新 */
	public int update(String table, ContentValues values, String[] whereColumns, String[] whereValues) {
		return getWritableDatabase().update(table, values, where(whereColumns), whereValues);
	}

	public int delete(String table, String[] whereColumns, String[] whereValues) {
		return getWritableDatabase().delete(table, where(whereColumns), whereValues);
	}

	/**
	 * Example: {"memberId","opeCode"} gives "memberId=? and opeCode=?". The columns array must not
	 * be null.
	 */
	private static String where(String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(" and ");
			}
			sb.append(columns[i]).append("=?");
		}
		return sb.toString();
	}
}
