/*
 * Shared names for the local SQLite store: the database file and version given to MyDBHelper, the
 * two table names, and the column names PutDB uses as ContentValues keys.
 */
package com.priroto.consumer.globle;

public class Globle {
	// 数据库版本
	public static final int DB_VERSION = 1;
	// 数据库名称
	public static final String DB_NAME = "Jkj.db";
	// 表名称
	public static final String TABLE_NAME = "Jkj";
	/**
	 * TABLE_NAME is "Jkj" while the created table is "jkj"; SQLite matches table names without
	 * regard to case.
	 */
	public static final String TABLE_NAME_LAUD = "jkj_laud";
	//字段名：收藏的文章id
	public static final String CONTENT_ID="content_id";
	// 字段名称
	public static final String _ID = "_id";
	public static final String TITLE = "title";
	public static final String EDITOR = "editor";
	public static final String PIC = "pic";
	public static final String CONT = "cont";
	public static final String TIME = "time";
	public static final String JIHAO = "jihao";
	public static final String COLLECT_TIME = "collect_time";
	public static final String INFO="info";
}
