/*
 * Debug text reaches the log under one tag only in debug builds; exceptions are printed to
 * standard error.
 */
package com.priroto.consumer.utils;

import android.util.Log;

import com.priroto.consumer.BuildConfig;

public class LogUtils {
	private static final String TAG = "priroto";

	/**
	 * 调试日志，只在 DEBUG 版本输出
	 */
	public static void DebugLog(String text) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, text);
		}
	}

	/**
	 * 打印异常堆栈
	 */
	public static void PST(Exception e) {
		e.printStackTrace();
	}
}
