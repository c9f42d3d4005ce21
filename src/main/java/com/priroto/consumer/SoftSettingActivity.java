/*
 * Settings screen that lets the user pick a font size, clear cached files and switch a push
 * setting, each saved as a preference. onCreate binds the views and wires the listeners, then
 * measures the two cache folders and highlights the font choice saved under "ziti". Tapping a size
 * writes "sm", "nor" or "bi" to "ziti" and recolors the three labels. The clear-cache row deletes
 * both folders, refreshes the size label and shows a short custom toast. The push switch state
 * lives in the "iscolse" boolean preference, which onStart reloads and each tap rewrites.
 */
package com.priroto.consumer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroto.consumer.utils.CommUtils;
import com.priroto.consumer.utils.FileUtils;
import com.priroto.consumer.utils.PrefUtils;

import java.io.File;

import priroto.HtHandler;

/**
 * 软件设置接口
 */
public class SoftSettingActivity extends BaseFragmentActivity {
	private TextView small,normal,big,cache;
	private Button back;
	private RelativeLayout clearCache,closePush;
	/**
	 * Created without a callback; it is used only to post the delayed cancel of the toast in
	 * showToast.
	 */
	private HtHandler htHandler=new HtHandler(null);
	private File file2;
	private ImageView push;
	/**
	 * Push switch state: onStart loads it from "iscolse", and each tap on the switch row flips it
	 * and saves it back.
	 */
	private boolean isClose;
	/**
	 * The three values kept under "ziti". The click handlers write the same literals, and the
	 * content screen maps them to text sizes 14, 18 and 22.
	 */
	private String sm="sm",nor="nor",bi="bi";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softsetting_layout);
		findId();
		onClick();
		// Must be set before cacheSize runs on the next line and before the clear-cache handler
		// runs, because both read file2.
		file2=getCacheDir();
		// The label shows the bytes of the cached files, formatted and wrapped as " (…)".
		cache.setText(" (" +CommUtils.formatFileSize(cacheSize())+ ")");
		// With nothing saved, the default "nor" highlights the normal label. A saved value that
		// matches none of the three leaves every label in its layout color.
		if(PrefUtils.getPrefString(SoftSettingActivity.this, "ziti", nor).equals(nor)){
			normal.setTextColor(Color.rgb(0, 245, 255));
			small.setTextColor(Color.rgb(0, 0, 0));
			big.setTextColor(Color.rgb(0, 0, 0));
		}else if(PrefUtils.getPrefString(SoftSettingActivity.this, "ziti", nor).equals(sm)){
			small.setTextColor(Color.rgb(0, 245, 255));
			big.setTextColor(Color.rgb(0, 0, 0));
			normal.setTextColor(Color.rgb(0, 0, 0));
		}else if(PrefUtils.getPrefString(SoftSettingActivity.this, "ziti", nor).equals(bi)){
			small.setTextColor(Color.rgb(0, 0, 0));
			big.setTextColor(Color.rgb(0, 245, 245));
			normal.setTextColor(Color.rgb(0, 0, 0));
		}
	}
	// The bytes of the files below the image cache and the cache directory.
	private long cacheSize() {
		return FileUtils.getFileOrPathSize(new File(PriroToApplication.cachePath))
				+ FileUtils.getFileOrPathSize(file2);
	}
	// 初始化组件
	public void findId() {
		small=(TextView)findViewById(R.id.softsetting_small);
		normal=(TextView)findViewById(R.id.softsetting_normal);
		big=(TextView)findViewById(R.id.softsetting_big);
		back=(Button)findViewById(R.id.softsetting_left_button);
		clearCache=(RelativeLayout)findViewById(R.id.clear_cache_relative);
		cache=(TextView)findViewById(R.id.clear_cache);
		closePush=(RelativeLayout)findViewById(R.id.softsetting_closepush);
		push=(ImageView)findViewById(R.id.softsetting_push);
	}

	// 设置点击监听
	public void onClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		small.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrefUtils.setPrefString(SoftSettingActivity.this, "ziti", "sm");
				small.setTextColor(Color.rgb(0, 245, 255));
				big.setTextColor(Color.rgb(0, 0, 0));
				normal.setTextColor(Color.rgb(0, 0, 0));
			}
		});
		big.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrefUtils.setPrefString(SoftSettingActivity.this, "ziti", "bi");
				big.setTextColor(Color.rgb(0, 245, 255));
				small.setTextColor(Color.rgb(0, 0, 0));
				normal.setTextColor(Color.rgb(0, 0, 0));
			}
		});
		normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrefUtils.setPrefString(SoftSettingActivity.this, "ziti", "nor");
				normal.setTextColor(Color.rgb(0, 245, 255));
				small.setTextColor(Color.rgb(0, 0, 0));
				big.setTextColor(Color.rgb(0, 0, 0));
			}
		});
		clearCache.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the caches go: the saved collections and likes and the settings stay.
				FileUtils.deleteFileOrPath(PriroToApplication.cachePath);
				FileUtils.deleteFileOrPath(file2);
				// If what is left totals under 50*1024*1024 = 52,428,800 bytes, the label reads
				// " (0)". Otherwise it shows what is left.
				long left = cacheSize();
				if(left<50*1024*1024){
					cache.setText(" (0)");
				}else{
					cache.setText(" (" +CommUtils.formatFileSize(left)+ ")");
				}
				showToast();
			}
		});
		closePush.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Flip first, then pick the image and save, so the stored value matches the image
				 // just set and onStart restores the same state.
				 isClose = !isClose;
				 if(isClose){
						push.setImageResource(R.drawable.settings_on);
					}else{
						push.setImageResource(R.drawable.settings_off);
					}
				PrefUtils.setPrefBoolean(SoftSettingActivity.this, "iscolse", isClose);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The current field is passed as the default. On first start, with nothing saved, it stays
		// false and the off image shows.
		isClose=PrefUtils.getPrefBoolean(SoftSettingActivity.this, "iscolse", isClose);
		if(isClose){
			push.setImageResource(R.drawable.settings_on);
		}else{
			push.setImageResource(R.drawable.settings_off);
		}
	}
	// Toast
		public void showToast() {
			// 只有文本的toast
			final Toast toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);

			LinearLayout toastView = (LinearLayout) toast.getView();
			// 默认Toast布局是垂直方向的,动态修改为水平方向的
			toastView.setOrientation(LinearLayout.HORIZONTAL);
			
			// 创建ImageView
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.deleteicon);
			imageView.setPadding(10, 10, 0, 10);

			toastView.addView(imageView);// 往ToastView添加一个ImageView

			// 往ToastView添加一个TextView
			TextView textView = new TextView(this);
			textView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(20, 0, 10, 10);
			textView.setText("缓存已清除");
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(20);
			// An alpha of 170 out of 255 gives a partly see-through black behind the icon and the
			// text.
			toastView.setBackgroundColor(Color.argb(170, 0, 0, 0));// 透明度,R,G,B
			toastView.addView(textView);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			// Cancelling after 400 ms makes the toast much shorter than LENGTH_SHORT. The runnable
			// holds only this toast, so each call cancels its own.
			htHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, 400);
		}
}
