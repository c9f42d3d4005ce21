/*
 * Starts the given activity class from any context with an explicit intent that carries no extras.
 */
package com.priroto.consumer.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

	/**
	 * 打开指定的界面
	 */
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
