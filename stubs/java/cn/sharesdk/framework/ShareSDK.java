package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's ShareSDK class (the social share service of cn.sharesdk, which can't be
 * had here): it hands out a Platform by name. Nothing is signed in and nothing is posted.
 */
public class ShareSDK {
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
