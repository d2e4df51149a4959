/*
 * Keeps the application context in a static field when the service is created, so that the static
 * putRequestInDownManager can reach the system DownloadManager. The service can only be started,
 * not bound.
 */
package com.solratia.shortcut.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/** 下载服务 */
public class SswShortCutService extends Service {
	/**
	 * Null until onCreate runs, so the service must have been created before any download is
	 * queued, as SswStart.open arranges in the tests.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 加入系统下载队列, 下载到 /ads/包名.apk */
	public static void putRequestInDownManager(String title, String url, String packname, String game_name) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(game_name);
		// The download shows a notification while it runs and also after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ads/" + packname + ".apk")));
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
