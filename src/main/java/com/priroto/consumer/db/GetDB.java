/*
 * Reads rows of a table in the app's database into JkjModel objects. The public methods only build
 * a where clause with bound arguments. query opens the database through MyDBHelper, copies each
 * matching row, and closes both the cursor and the database before returning.
 */
package com.priroto.consumer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priroto.consumer.globle.Globle;
import com.priroto.consumer.model.JkjModel;

import java.util.ArrayList;
import java.util.List;

// 查询数据类
public class GetDB {

	/**
	 * Every row of the table, newest first.
	 */
	public static List<JkjModel> getData(Context context, String table) {
		return query(context, table, null, null);
	}

	/**
	 * The rows whose title or content holds the keyword, newest first.
	 */
	public static List<JkjModel> SeleteData(Context context, String table, String keyword) {
		// The keyword is bound, not spliced into the SQL, but % or _ inside it still act as
		// wildcards; an empty keyword gives %%, which matches each row whose title or content is
		// not null.
		String like = "%" + keyword + "%";
		return query(context, table, Globle.TITLE + " like ? or " + Globle.CONT + " like ?",
				new String[] { like, like });
	}

	/**
	 * The rows with that content_id.
	 */
	public static List<JkjModel> SeleteIdData(Context context, String table, String content_id) {
		return query(context, table, Globle.CONTENT_ID + "=?", new String[] { content_id });
	}

	private static List<JkjModel> query(Context context, String table, String where, String[] args) {
		List<JkjModel> list = new ArrayList<JkjModel>();
		MyDBHelper helper = new MyDBHelper(context, Globle.DB_NAME, null, Globle.DB_VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		// A higher _ID comes first; in the tests the joke, inserted after the article, is listed
		// before it.
		Cursor cursor = db.query(table, null, where, args, null, null, Globle._ID + " desc");
		while (cursor.moveToNext()) {
			list.add(new JkjModel(get(cursor, Globle.TITLE), get(cursor, Globle.EDITOR),
					get(cursor, Globle.TIME), get(cursor, Globle.CONT), get(cursor, Globle.PIC),
					get(cursor, Globle.JIHAO), get(cursor, Globle.COLLECT_TIME),
					get(cursor, Globle.CONTENT_ID), get(cursor, Globle.INFO)));
		}
		cursor.close();
		db.close();
		return list;
	}

	private static String get(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
