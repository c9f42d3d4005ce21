package com.priroto.consumer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *专门用来创建DBOpenHelper实例的类
 * 
 */
public class MyDBHelper extends SQLiteOpenHelper {
	/**
	 * Columns other than _id have no declared type, so SQLite stores each value with the type it
	 * was given. Both tables share the same column list.
	 */
	String Jkj = "create table jkj (_id integer primary key autoincrement,title,editor,time,cont,pic,jihao,collect_time,content_id,info)";
	String Jkj_laud = "create table jkj_laud (_id integer primary key autoincrement,title,editor,time,cont,pic,jihao,collect_time,content_id,info)";

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file does not exist yet, so changes to these schemas do not
	 * reach existing installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Jkj);
		db.execSQL(Jkj_laud);
	}

	/**
	 * Called when the version passed to the constructor (Globle.DB_VERSION) is higher than the
	 * stored one. Both tables are dropped and made again empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table jkj");
		db.execSQL("drop table jkj_laud");
		onCreate(db);
	}
}
