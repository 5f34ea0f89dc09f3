/*
 * Defines the local SQLite database sm_db at version 1 and creates its seven tables the first time
 * a database is opened through this helper. Every column is typed VARCHAR, so all values are kept
 * as text. PublicUtil builds a new helper for each call and reads or writes these tables by name.
 */
package com.prilania.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "sm_db";

	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		// 当调用getWritableDatabase() 或
		// getReadableDatabase()方法时
		// 则创建一个数据库
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("Create table ischeck "
				+ "( id INTEGER PRIMARY KEY AUTOINCREMENT," + "isok VARCHAR);");
		db.execSQL("Create table user ("
				+ "id VARCHAR  PRIMARY KEY ," + "smid VARCHAR," + "account VARCHAR,"
				+ "pwd VARCHAR," + "phone VARCHAR," + "address VARCHAR,"
				+ "integral VARCHAR," + "school VARCHAR);");
		// The composite key (fname, smid) allows only one row per fname for each smid, so
		// inserting the same pair again is rejected.
		db.execSQL("Create table fruit ("
				+ "isselect VARCHAR," + "fname VARCHAR ," + "fnum VARCHAR,"
				+ "fprice VARCHAR," + "smid VARCHAR,"
				+ "constraint pk_t2 primary key(fname,smid)" + ");");
		db.execSQL("Create table school ("
				+ "ischange VARCHAR," + "uschool VARCHAR," + "id VARCHAR PRIMARY KEY"
				+ ");");
		db.execSQL("Create table schoolarray ("
				+ "school VARCHAR PRIMARY KEY," + "flag VARHAR DEFAULT '1'" 
				+ ");");
		db.execSQL("Create table start ( "
				+ "id VARCHAR PRIMARY KEY," + "start VARCHAR" 
				+ ");");
		db.execSQL("Create table flag ( "
				+ "num VARCHAR PRIMARY KEY," + "id VARCHAR" 
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
}
