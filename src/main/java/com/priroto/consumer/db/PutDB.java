/*
 * Saves and removes rows in the two local tables, one for collected articles and one for likes,
 * and tells the user the outcome with a toast. putData first asks GetDB.SeleteIdData whether the
 * table already holds a row with the same content_id; if it does, only a short text toast is
 * shown, otherwise it opens a writable database through MyDBHelper, inserts the row via DBUtil_G
 * and shows an icon toast. dele and dele02 delete by title or by cont and show the caller's
 * message. The Context is cast to Activity for the toasts, so callers must pass one.
 */
package com.priroto.consumer.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.priroto.consumer.R;
import com.priroto.consumer.globle.Globle;
import com.priroto.consumer.lib.MyToast;
import com.priroto.consumer.model.JkjModel;

import java.util.List;

import priroto.HtHandler;

// 插入数据类
public class PutDB {
	public static void putData(Context context, String Table_Name, String title,
			String editor, String time, String pic, String cont, String jihao,
			String collect_time, String content_id,String info,priroto.HtHandler htHandler) {
		// Duplicate check by content_id, so collecting or liking the same article twice never adds
		// a second row.
		List<JkjModel> data = GetDB.SeleteIdData(
				context, Table_Name, content_id);
		if (data.size() > 0) {
			// The toast text is picked by table name; a table other than the two in Globle gets no
			// toast at all.
			if (Table_Name.equals(Globle.TABLE_NAME)) {
				MyToast.showNormolToast((Activity) context, "已收藏",htHandler);
			}else if (Table_Name.equals(Globle.TABLE_NAME_LAUD)) {
				MyToast.showNormolToast((Activity) context, "赞过了",htHandler);
			}
		} else {
			MyDBHelper DBOpenHelper = new MyDBHelper(context, Globle.DB_NAME, null,
					Globle.DB_VERSION);
			DBOpenHelper.getWritableDatabase();
			SQLiteDatabase db = DBOpenHelper.getWritableDatabase();
			// 把每个属性放到ContentValues中，其中的key是属性的列名，value就是属性的值
			ContentValues values = new ContentValues();
			// Keys are the Globle column names, which match the columns created by MyDBHelper.
			values.put(Globle.TITLE, title);
			values.put(Globle.EDITOR, editor);
			values.put(Globle.PIC, pic);
			values.put(Globle.TIME, time);
			values.put(Globle.CONT, cont);
			values.put(Globle.JIHAO, jihao);
			values.put(Globle.COLLECT_TIME, collect_time);
			values.put(Globle.CONTENT_ID, content_id);
			values.put(Globle.INFO, info);
			DBUtil_G.insertData(db, Table_Name, values);
			// The database is closed before the toast, which needs only the Activity and handler.
			db.close();
			
			if (Table_Name.equals(Globle.TABLE_NAME)) {
				// Collect uses icon padding 0 and text size 20, while laud uses 20 and 25.
				MyToast.showToast((Activity) context,
						R.drawable.taste_collect_select, "收藏成功",0,20,htHandler);
			}else if (Table_Name.equals(Globle.TABLE_NAME_LAUD)) {
				MyToast.showToast((Activity) context,
						R.drawable.taste_laud_select, "+1",20,25,htHandler);
			}
		}
	}
	
	public static void dele(Context context, String Table_Name, String title,priroto.HtHandler htHandler,String message) {
		MyDBHelper DBOpenHelper = new MyDBHelper(context, Globle.DB_NAME, null,
				Globle.DB_VERSION);
		DBOpenHelper.getWritableDatabase();
		SQLiteDatabase db = DBOpenHelper.getWritableDatabase();
		// Every row in the table whose title matches is removed, not just the first.
		DBUtil_G.deleteData(db, Table_Name, "title=?", new String[]{title});
		db.close();
		if (Table_Name.equals(Globle.TABLE_NAME)) {
			MyToast.showToast((Activity) context,
					R.drawable.taste_collect_unselect, message,0,20,htHandler);
		}else if (Table_Name.equals(Globle.TABLE_NAME_LAUD)) {
			MyToast.showToast((Activity) context,
					R.drawable.taste_unlaud, message,20,25,htHandler);
		}
	}

	/**
	 * Same flow as dele, but rows are matched on the cont column instead of title.
	 */
	public static void dele02(Context context, String Table_Name, String cont,priroto.HtHandler htHandler,String message) {
		MyDBHelper DBOpenHelper = new MyDBHelper(context, Globle.DB_NAME, null,
				Globle.DB_VERSION);
		DBOpenHelper.getWritableDatabase();
		SQLiteDatabase db = DBOpenHelper.getWritableDatabase();
		DBUtil_G.deleteData(db, Table_Name, "cont=?", new String[]{cont});
		db.close();
		if (Table_Name.equals(Globle.TABLE_NAME)) {
			MyToast.showToast((Activity) context,
					R.drawable.taste_collect_unselect, message,0,20,htHandler);
		}else if (Table_Name.equals(Globle.TABLE_NAME_LAUD)) {
			MyToast.showToast((Activity) context,
					R.drawable.taste_unlaud, message,20,25,htHandler);
		}
	}
}
