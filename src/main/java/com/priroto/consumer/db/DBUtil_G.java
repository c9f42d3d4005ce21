/*
 * Static pass-throughs to SQLiteDatabase: insert returns the new row id or -1 on error, and delete
 * returns the count of rows removed.
 */
package com.priroto.consumer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil_G {

	public static long insertData(SQLiteDatabase db, String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public static int deleteData(SQLiteDatabase db, String table, String where, String[] args) {
		return db.delete(table, where, args);
	}
}
