/*
 * Downloads an update package on a worker thread while a status-bar notification shows its
 * progress, then opens the system installer on the saved file. onStartCommand builds the
 * notification, takes the download list from UpdateManager and starts downFile. The worker reports
 * back only through MyHandler messages: 3 for progress, 2 for finished and 4 for failed, so all
 * notification and toast work runs on the looper of the thread that started the service.
 * download_precent, tempFile and the notification views are shared between that worker and the
 * handler.
 */
package com.priroto.consumer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priroto.consumer.MoreFragmentActivity;
import com.priroto.consumer.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

/**
 * 自动更新服务，在状态栏通知下载进度
 */
public class UpdateService extends Service {

	private HttpClient httpClient;
    /** 下载包保存路径 */
    private File tempFile = null;
    /** 创建Notification */
    private Notification notification;
	/** 创建Notification管理器 */
	private NotificationManager nm;
	/** 创建视图 */
	private RemoteViews views;
    /** 取消更新*/
    private boolean cancelUpdate = false;
	/**
	 * Created in onStartCommand before downFile runs, because the download thread posts every
	 * progress, completion and failure message to it.
	 */
	private MyHandler myHandler;
    /** 已经下载的百分比 */
    private int download_precent = 0;
    
	/**
	 * A fixed id, so each notify replaces the same notification and cancel removes it.
	 */
	private int notificationId = 1234;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    
	@Override
	public int onStartCommand(Intent intent,int flags,int startId) {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置通知栏信息
		// 定义Notification的各种属性
		// 1.tickerText-显示在通知左上角的滚动信息(短暂显示)

		String title = getString(R.string.app_name) + "更新";
		
		CharSequence tickerText = title;
		// 2.icon-显示在通知左上角的小图标
		int icon = R.drawable.ic_launcher;
		// 3.when-决定什么时候显示通知信息
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);

		// Replaces the launcher icon given to the constructor with the system download icon in the
		// status bar.
		notification.icon = android.R.drawable.stat_sys_download;
		// 4.PendingIntent-点击通知后转向另一activity
		Intent notificationIntent = new Intent(UpdateService.this,
				MoreFragmentActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

        notification.setLatestEventInfo(this, "", "", contentIntent);

		views = new RemoteViews(getPackageName(),
				R.layout.softupdate_progress);
        views.setTextViewText(R.id.tv_progressbar, "已经开始下载");
        // The bar starts at 20 of 100, but the message sent below redraws it from
        // download_precent, which is 0 at that point.
        views.setProgressBar(R.id.update_progressbar, 100, 20, false);
  
        notification.contentView = views;
		
        nm.notify(notificationId, notification);    //在通知栏显示通知
        // Bound to the looper of the thread running onStartCommand, which is the main thread for a
        // started service, so handleMessage runs there and not on the download thread.
        myHandler= new MyHandler(Looper.myLooper(), this);
        Message msg = myHandler.obtainMessage(3, 0);
        myHandler.sendMessage(msg);
		// downFile reads the "url" and "appname" keys of the first entry; a null or empty list
		// throws inside the thread and ends in the catch with message 4.
		list = UpdateManager.list;
		downFile();
		return super.onStartCommand(intent, flags, startId);
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
        	super(looper);
        	context = c;
        }
        
        @Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // The codes come from downFile: 3 redraws progress, 2 installs and stops, and 4
            // reports a failure and stops; 0 only shows obj as a toast and keeps the service
            // running.
            switch (msg.what) {
				case 2:
					download_precent = 0;
					nm.cancel(notificationId);
					// 下载完成，安装并停止服务
	            	Instanll((File)msg.obj, context);
	            	stopSelf();
					break;
				case 3:
	                views.setTextViewText(R.id.tv_progressbar, "下载了" + download_precent + "%");
	                views.setProgressBar(R.id.update_progressbar, 100, download_precent,false);
	                notification.contentView = views;
	                nm.notify(notificationId, notification);    //在通知栏显示通知
					break;
                case 4:
                    // 删除通知
                	nm.cancel(notificationId);
                    // The download failed: say so, and end the service.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
                case 0:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;  
                default:
                    break;
				}
			}
    }

	private List<Map<String, Object>> list;
	/**
	 * 下载apk
	 */
	private void downFile() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(list.get(0).get("url").toString());
					HttpURLConnection conexion = (HttpURLConnection) url
							.openConnection();
					conexion.connect();
					int length = conexion.getContentLength();
					InputStream is = conexion.getInputStream();
					if (is != null) {
						File rootFile = new File(Environment
								.getExternalStorageDirectory(), "/yjd");
						// mkdir creates only this last folder, under the external storage root.
						if (!rootFile.exists() && !rootFile.isDirectory()) {
							rootFile.mkdir();
						}
						tempFile = new File(Environment
								.getExternalStorageDirectory(),
								"/yjd/"+list.get(0).get("appname")+".apk");
						// FileOutputStream below truncates the file as well, so an older package
						// with the same name is overwritten, not appended to.
						if (tempFile.exists()) {
							tempFile.delete(); // 删除已经存在的文件
							tempFile.createNewFile();
						}
						// The streams close on every path, a failed read or write included.
						try (BufferedInputStream bis = new BufferedInputStream(is);
								FileOutputStream fos = new FileOutputStream(tempFile);
								BufferedOutputStream bos = new BufferedOutputStream(fos)) {
							byte[] buffer = new byte[1024];
							long total = 0;
							int len;
							// When cancelUpdate is set the loop ends early, and the branch after
							// it deletes the partial file instead of installing it.
							while ((len = bis.read(buffer)) != -1 && !cancelUpdate) {
								bos.write(buffer, 0, len);
								total += len;
								// With length 2,000,000, after 98 reads of 1024 bytes total is
								// 100,352, so progress is (int) 5.0176 = 5; since 5 - 0 >= 5, a
								// message goes out and the next one waits for 10.
								int progress = (int) ((total / (double) length) * 100);
								if (progress - download_precent >= 5) {
									download_precent = progress;
									Message msg = myHandler.obtainMessage(3, progress);
									myHandler.sendMessage(msg);
                                }
							}
						}
					}
                    if (!cancelUpdate) {
						Message msg = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(msg);
                    } else {
                        tempFile.delete();
                    }
				} catch (ClientProtocolException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} 
			}
		}.start();
	}

	/**
	 * 安装apk
	 * @param tempFile apk文件
	 */
	private void Instanll(File tempFile, Context cnt) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
		// not from an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system hand this file URI to the package
		// installer.
		i.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");

		cnt.startActivity(i);
	}
}
