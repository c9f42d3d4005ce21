/*
 * Decides whether an update exists by comparing the installed versionCode with the buildnum of the
 * first map in a static list. Context and list are static, so each constructor call replaces them
 * for every instance. The list must be set before isUpdate runs.
 */
package com.priroto.consumer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class UpdateManager {
	private static FragmentActivity mActivity;
	public static String info,name;
	public static List<Map<String, Object>> list;
	public UpdateManager(Context context) {
		UpdateManager.context = context;
	}
	public UpdateManager(Context context,List<Map<String, Object>> list2) {
		UpdateManager.context = context;
		UpdateManager.list=list2;
	}
	/** 标记正在下载 */
	private boolean download = false;
	/** 版本名称 */
	public static String versionName ;
	private static Context context;
	private HttpClient httpClient;
	private int versionCode;
	private String str="";
	/** 是否有更新 */
	public boolean isUpdate() {
		
		// 获取当前软件版本
		versionCode = getVersionCode();
		versionName = getVersionName();
		// buildnum must be numeric text, or Integer.valueOf throws NumberFormatException. For
		// buildnum 12 and installed code 11 the result is true; an empty list gives false.
		if(list.size()>0){
			int serviceCode=Integer.valueOf(list.get(0).get("buildnum").toString());
			// 版本判断  
			if (serviceCode > versionCode) {  
				return true;
			}
		}
		return false;
	}
	/** 获取软件版本号 */
	private int getVersionCode() {
		// Also copies info and version from the first list entry into the static fields. If the
		// package is not found the code stays 0, so any positive buildnum counts as newer.
		int versionCode=0;
		try {
			if(list.size()>0){
				info=list.get(0).get("info").toString();
				name=list.get(0).get("version").toString();
			}
		  versionCode=context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 返回当前程序版本名
	 */
	public String getVersionName() {
		String versionName=null;
		try {
			versionName=context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public boolean isDownload() {
		return download;
	}
	public void setDownload(boolean download) {
		this.download = download;
	}
	public static void setVersionName(String versionName) {
		UpdateManager.versionName = versionName;
	}

}
