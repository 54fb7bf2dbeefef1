/*
 * A started service with no binding. Each start command launches a new UpdateDownloadThread and
 * hands it this service. createUpdateNotification builds the install prompt from a finished APK's
 * path, its size and both version names.
 */
package com.veltafen.browser.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.veltafen.dialog.StorageUtil;

import java.io.File;

/**
 * Downloads a newer version in the background (auto-update on Wi-Fi) and posts a notification
 * that installs the downloaded APK when tapped. The thread stops the service when it is done.
 */
public class HandleAutoUpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new UpdateDownloadThread(this).start();
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// resume the download.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service can only be started.
		return null;
	}

	/**
	 * Builds the "new version downloaded" notification; its content intent opens the APK at
	 * apkPath with the package installer.
	 */
	Notification createUpdateNotification(Context context, String currentVersionName,
			String newVersionName, String apkPath, long length) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		// Required because the installer is started from a notification, outside any existing
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its
		// extras rather than creating another one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Built for the manifest's targetSdk 19: no channel, a mutable pending intent.
		return new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setTicker("新版本 V" + newVersionName + " 已下载")
				.setContentTitle("新版本 V" + newVersionName + " 已下载，点击安装")
				.setContentText("当前版本 V" + currentVersionName + "，安装包 "
						+ StorageUtil.formatSize(length))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
	}
}
