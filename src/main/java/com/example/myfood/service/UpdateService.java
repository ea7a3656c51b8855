package com.example.myfood.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.example.myfood.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包, 在通知栏显示进度, 下载完成后打开安装界面
 */
public class UpdateService extends Service {
	private static final int NOTIFICATION_ID = 1;
	private static final int DOWN_PROGRESS = 0;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 2;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private RemoteViews views;
	private String appName;
	private File file;// 下载的安装包

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_PROGRESS:
					views.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
					views.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
					notificationManager.notify(NOTIFICATION_ID, builder.build());
					break;
				case DOWN_OK:
					views.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_sucess));
					notificationManager.notify(NOTIFICATION_ID, builder.setOngoing(false).build());
					// 打开安装界面
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
					stopSelf();
					break;
				case DOWN_ERROR:
					views.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_fail));
					notificationManager.notify(NOTIFICATION_ID, builder.setOngoing(false).build());
					stopSelf();
					break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downUrl.substring(downUrl.lastIndexOf("/") + 1));

		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, appName + getString(R.string.is_downing));
		views.setProgressBar(R.id.notificationProgress, 100, 0, false);
		views.setTextViewText(R.id.notificationPercent, "0%");
		builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(appName + getString(R.string.is_downing)).setContent(views).setOngoing(true);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, builder.build());

		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long count = 0;
					int percent = 0;
					for (int n; (n = in.read(buf)) != -1; ) {
						out.write(buf, 0, n);
						count += n;
						// 进度每增加1%才刷新通知
						if (total > 0 && count * 100 / total > percent) {
							percent = (int) (count * 100 / total);
							handler.sendMessage(handler.obtainMessage(DOWN_PROGRESS, percent, 0));
						}
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(DOWN_OK);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWN_ERROR);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}
}
