/*
 * Loads images from URLs on a fixed pool of five worker threads and hands them back to the UI.
 * loadBitmap first checks a memory map of soft references, then a cache file named by FileUtils,
 * and only then fetches over the network. A network fetch fills both caches and answers through an
 * ImageCallback on the calling thread. loadDrawable skips every cache and just fetches the image
 * and sets it as a view background.
 */
package com.priroto.consumer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmapLoader {
	/**
	 * Keyed by image URL. Soft references let the garbage collector reclaim bitmaps under memory
	 * pressure, so a key can be present while its value has been cleared.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = null;
	private ExecutorService executorService;

	public AsyncBitmapLoader() {
		executorService = Executors.newFixedThreadPool(5);
		// The workers fill the cache while the UI thread reads it, so every access is synchronized.
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	/**
	 * Each call opens a new connection and caches nothing. A null URL does nothing.
	 */
	public void loadDrawable(final String imageUrl,final ImageView imageView) {
		if (imageUrl != null) {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					try (InputStream in = new URL(imageUrl).openStream()) {
						final Drawable drawable = Drawable.createFromStream(in, "image.png");//打开并读取URL流
						if(!(drawable==null)){
							// A view may only be changed on the UI thread.
							imageView.post(new Runnable() {
								@Override
								public void run() {
									imageView.setBackgroundDrawable(drawable);
								}
							});
						}
						
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Returns the bitmap at once when it is cached, otherwise null, and the callback later gets
	 * the downloaded one. When the key is present but its bitmap was reclaimed, the disk file is
	 * not checked and the image is fetched again. A file hit is decoded on the calling thread and
	 * is not put in the memory map.
	 */
	public Bitmap loadBitmap(final String imageUrl, final ImageView imageView,
			final ImageCallback callback) {
		// 如果缓存过就会从缓存中取出图像
		// 先从缓存中获取图片
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> reference = imageCache.get(imageUrl);
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}else{
			System.out.println("zhixingle.."+imageUrl);
			String imageName = FileUtils.convertImageNameFromUrl(imageUrl);
			File file = new File(imageName);
			if (file.exists()) {
				return BitmapFactory.decodeFile(imageName);
			}
		}
		// A Handler built with no arguments binds to the calling thread's Looper. So loadBitmap
		// must run on a thread that has one, and the callback runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoad(imageView, (Bitmap) msg.obj);
			}
		};
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// 联网加载图片
				InputStream in = NetUtils.getImageInputStream(imageUrl);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (in != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					String filePath = FileUtils.convertImageNameFromUrl(imageUrl);
					FileUtils.makesureFileExist(filePath);
					File file = new File(filePath);
					// Closes the network stream along with the file. PNG is lossless, so the
					// quality value of 100 has no effect.
					try (in; FileOutputStream fos = new FileOutputStream(file)) {
					    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} catch (Exception e) {
						LogUtils.PST(e);
					}
				}
			}
		});
		return null;
	}

	public interface ImageCallback {
		public void imageLoad(ImageView iamgeView, Bitmap bitmap);
	}
}
