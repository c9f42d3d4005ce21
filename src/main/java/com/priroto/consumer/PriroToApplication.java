/*
 * Holds static state shared by the whole app: its context and instance, the current bottom tab,
 * the text to share and an update flag. onCreate fills the context and instance fields, then calls
 * CommUtils.initSDCard.
 */
package com.priroto.consumer;

import android.app.Application;
import android.content.Context;

import com.priroto.consumer.utils.CommUtils;

public class PriroToApplication extends Application
{
	public static Context mContext = null;
	private static PriroToApplication mInstance = null;
	/**   
     * 是否新版本get    
     */     
	public static boolean isUpdate = false;
	/**
	 * 当前位于第几个标签页
	 */
	public static int bottomLocation = 0;
	/**
	 * 当前分享的文本
	 */
	public static String contentStr;
	public static String cachePath;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Stays null until onCreate runs, so code that reads it earlier gets no context.
		mContext = getApplicationContext();
		mInstance = this;
		CommUtils.initSDCard();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	public static PriroToApplication getInstance()
	{
		return mInstance;
	}

}
