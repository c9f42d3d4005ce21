/*
 * Static helpers for the UI layer: external storage state and the cache directory, screen size,
 * view images, network checks, size and elapsed-time text, an exit dialog and dp to pixel
 * conversion. Image loading goes through one AsyncBitmapLoader shared by every caller, so all
 * requests share its five threads and its memory cache. initSDCard sets the cache path that
 * FileUtils uses to name cached images, so it has to run before images are saved to disk.
 */
package com.priroto.consumer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.priroto.consumer.PriroToApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommUtils {

	/**
	 * One loader for the whole process; its pool and cache live as long as the class.
	 */
	private static AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	private Context context;
	private final static String ATTR_PACKAGE_STATS = "PackageStats";
	public static String time;
	/**
	 *         是否安装sd卡
	 */
	public static boolean hasSDCard() {
		// True only for the mounted state; read-only or removed storage gives false.
		String state = Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it returns a path ending in a
	 * separator, such as external/priroto/cache/.
	 */
	public static String getCachePath() {
		String str = null;
		if (hasSDCard()) {
			File path = Environment.getExternalStorageDirectory();
			str = path + File.separator + "priroto" + File.separator + "cache"
					+ File.separator;
		}
		return str;
	}

	public static void initSDCard() {
		//创建数据缓存文件夹
		PriroToApplication.cachePath = getCachePath();
		FileUtils.makesureFileExist(PriroToApplication.cachePath);		
	}

	/**
	 * Overwritten by each getScreenHeight or getScreenWidth call, so it holds only the last
	 * result.
	 */
	private static int screenSize[] = new int[2];

	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// Width first, then height, in pixels.
		int size[] = { screenWidth, screenHeight };
		return size;
	}

	/**
	 * @param activity
	 * @return 获取屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		screenSize = getScreenSize(activity);
		return screenSize[1];
	}

	/**
	 * @param activity
	 * @return 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		screenSize = getScreenSize(activity);
		return screenSize[0];
	}

	/**
	 * @param view
	 * @param resId
	 *            设置view的背景图
	 */
	public static void setViewBackgroundResource(View view, int resId) {
		view.setBackgroundResource(resId);
	}

	/**
	 * @param view
	 * @param resId
	 *            设置imageView的图片
	 */
	public static void setViewImageResource(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/**
	 * An empty url does nothing, and a null url throws NullPointerException from equals. A cached
	 * bitmap is set right away.
	 */
	public static void setViewImageResource(final ImageView imageView,
			final String url, final String position) {
		if (!url.equals("")) {
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(url, imageView,
					new AsyncBitmapLoader.ImageCallback() {
						@Override
						public void imageLoad(ImageView iamgeView, Bitmap bitmap) {
							// A downloaded bitmap is set only when position is non-empty and
							// equals the view's current tag. So a view reused for another item,
							// tagged with a new position, is not given the old item's image.
							if (!position.equals("")) {
								if (position.equals(imageView.getTag())) {
									iamgeView.setImageBitmap(bitmap);
								}
							}
						}
					});
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * @param imageView
	 * @param url
	 *            按图片地址异步加载图片
	 */
	public static void setViewImageResource(final ImageView imageView,
			final String url) {
		// Same loading path as the overload above, but the callback sets the bitmap with no tag
		// check.
		if (!url.equals("")) {
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(url, imageView,
					new AsyncBitmapLoader.ImageCallback() {
						@Override
						public void imageLoad(ImageView iamgeView, Bitmap bitmap) {
							iamgeView.setImageBitmap(bitmap);
						}
					});
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Sets the downloaded image as the view background without any cache.
	 */
	public static void setCodeDrawable(final ImageView imageView, String url) {
		asyncBitmapLoader.loadDrawable(url, imageView);
	}

	/**
	 * Both arguments must be non-null; the result is true only when they match character for
	 * character.
	 */
	public static boolean compareString(String a, String b) {
		if (a.length() == b.length()) {
			if (a.equals(b)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否有网络连接（wifi网络）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		// Returns true only when the active network's type name, upper-cased, equals WIFI; every
		// other path ends in false.
		if (context != null) { // 首先判断context不为空
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络状态管理器
			if (connectivityManager != null) { // 一般不会为空
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo(); // 获取活动网络连接信息
				// 判断wifi是否开启
				if (activeNetInfo != null) {
					String amnPpnName = activeNetInfo.getTypeName()
							.toUpperCase();
					if (amnPpnName.equals("WIFI")) {
						return true;
					} else {

						String mobtype = "";
						NetworkInfo mobNetInfo = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

						if (mobNetInfo != null
								&& mobNetInfo.getExtraInfo() != null) {
							// extraInfo 不为空时才按APN类型判断
							mobtype = mobNetInfo.getExtraInfo().toLowerCase();
							if (mobtype.indexOf("cmnet") >= 0) {
							} else {
								if (mobtype.indexOf("cmwap") >= 0) {

								} else {
									if (mobtype.indexOf("uninet") >= 0) {
									} else {
										if (mobtype.indexOf("uniwap") >= 0) {
										} else {
											if (mobtype.indexOf("3gnet") >= 0) {

											} else {
												if (mobtype.indexOf("3gwap") >= 0) {

												} else {
													if (mobtype.indexOf("ctnet") >= 0) {
													} else {
														if (mobtype
																.indexOf("ctwap") >= 0) {
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnect(Context context) {
		// Returns isAvailable of the active network. It gives false, with a debug log, when the
		// context, the manager or the active network is missing.
		boolean ret = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					LogUtils.DebugLog("activeNetInfo.getTypeName() :"
							+ activeNetInfo.getTypeName());
					ret = activeNetInfo.isAvailable();
				} else {
					LogUtils.DebugLog("isConnect activeNetInfo is null");
				}
			} else {
				LogUtils.DebugLog("isConnect connectivityManager is null");

			}
		} else {
			LogUtils.DebugLog("isConnect context is null");
		}
		return ret;
	}

	/** * 转换文件大小 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "";
		// Below 1024 bytes the count is shown as is. Larger sizes are divided by 1024, 1024² or
		// 1024³, and two digits after the point are kept by truncation, not rounding. For 1536 the
		// text is 1.5, padding gives 1.5000, the dot is at index 1, and substring(0, 4) gives 1.50
		// before KB is added.
		if (fileS < 1024) {
			fileSizeString = Long.toString(fileS) + "B";
		} else if (fileS < 1048576) {
			String temp = String.valueOf((float) fileS / 1024);
			int index = temp.indexOf(".");
			String out = temp + "000";
			fileSizeString = out.substring(0, index + 3) + "KB";
		} else if (fileS < 1073741824) {
			String temp = String.valueOf((float) fileS / 1048576);
			int index = temp.indexOf(".");
			String out = temp + "000";
			fileSizeString = out.substring(0, index + 3) + "MB";
		} else {
			String temp = String.valueOf((float) fileS / 1073741824);
			int index = temp.indexOf(".");
			String out = temp + "000";
			fileSizeString = out.substring(0, index + 3) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 退出确认对话框，确定后回到桌面并退出程序
	 */
	public static void showExitDialog(final Activity activity) {
		// Confirming opens the home screen and then ends the process with System.exit; cancelling
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("您确定要退出吗?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",null);
		builder.create().show();
	}
	
	public static int dip2px(Context context, float dpValue) {
		// Falls back to the application context when none is given.
		if (context == null) {
			context = PriroToApplication.mContext;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
		// 1.5 is 4.5 + 0.5 = 5.0, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static String getWeiboTimeStr(Date data){
		Date curData = new Date();
		long timdis = curData.getTime() - data.getTime();
		String timeStr = "";
		curData.setHours(23);
		curData.setMinutes(59);
		curData.setSeconds(59);
		// One day is 86,400,000 ms, which fits in an int. Under a day the text is seconds, minutes
		// or hours with the unit suffix. For example, 90,000 ms is not below 60,000 but is below
		// 3,600,000, so it gives 1 with the minutes suffix. Whole days 1 to 7 get fixed texts.
		if(timdis / (3600*24*1000) == 0){//24小时内
			//几小时前 几分前  几秒前
			if(timdis < 60 * 1000){
				timeStr = (timdis / 1000) +"秒前";
			}else if(timdis < 60 * 60 * 1000){
				timeStr = (timdis / (60 * 1000)) +"分前";
			}else{
				timeStr = (timdis / (3600*1000)) +"小时前";
			}
		}else if(timdis / (3600*24*1000) == 1){//1天前
			timeStr = "1天前";
		}else if(timdis / (3600*24*1000) == 2){//2天前
			timeStr = "2天前";
		}else if(timdis / (3600*24*1000) == 3){//3天前
			timeStr = "3天前";
		}else if(timdis / (3600*24*1000) == 4){//4天前
			timeStr = "4天前";
		}else if(timdis / (3600*24*1000) == 5){//5天前
			timeStr = "5天前";
		}else if(timdis / (3600*24*1000) == 6){//6天前
			timeStr = "6天前";
		}else if(timdis / (3600*24*1000) == 7){//一周前
			timeStr = "一周前";
		}else if(timdis / (3600*24*30*1000L) == 0){
			SimpleDateFormat si = new SimpleDateFormat("MM/dd",Locale.ENGLISH);
			timeStr = si.format(data);
		}else{
			SimpleDateFormat si = new SimpleDateFormat("yyyy/MM/dd",Locale.ENGLISH);
			timeStr = si.format(data);
		}
		// The result is also kept in the public static time field, which every call overwrites.
		time = timeStr;
		return timeStr;
	}
}
