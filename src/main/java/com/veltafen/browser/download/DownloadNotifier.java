/*
 * Shows one download's progress as a status bar notification with a custom layout, acting as a
 * listener that the task calls. The notification is built once, its views are changed in place,
 * and it is posted again under an id taken from the file name's hash. Progress updates are posted
 * at most once a second, while pause, error, cancel and finish update or remove it at once. On
 * finish, the temp file is moved into the configured download folder and opened.
 */
package com.veltafen.browser.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.DownloadActivity;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.FileOpener;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

public class DownloadNotifier implements DownloadListener {
	
	private Context context;
	private Notification notification;
	private NotificationManager notificationManager;
	private int notificationId;
	private final int interval;
	private long lastNotify = 0;

	public DownloadNotifier(Context c, DownloadEntry d){
		interval = 1000;
		this.context = c;
		// Entries with the same file name share one id, so their notifications replace each other.
		this.notificationId = d.getFilename().hashCode();
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notification = buildNotification(d.getFilename());
	}
	
	private Notification buildNotification(String name) {
		Notification notification = new Notification(android.R.drawable.stat_sys_download, "准备下载 " + name, System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_info);
		notification.contentView.setImageViewResource(R.id.notify_icon, R.drawable.download_play_icon);
		notification.contentView.setProgressBar(R.id.notify_progress, 100, 0, false);
		notification.contentView.setTextViewText(R.id.notify_text, "准备下载");
		notification.contentView.setTextViewText(R.id.notify_title, name);
		Intent notificationIntent = new Intent(context, DownloadActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return notification;
	}

	@Override
	public void onStart() {
		notificationManager.notify(notificationId, notification);
		// The icon change shows only on the next notify call, because the notification was posted
		// just before it.
		notification.contentView.setImageViewResource(R.id.notify_icon, R.drawable.download_play_icon);
	}

	@Override
	public void onPause(long finishedSize, long totalSize) {
		int progress = 0;
		if (totalSize != 0) {
			// Percent is bytes done times 100 over the total, e.g. 512 of 2048 bytes gives 25;
			// when the total is 0 (unknown), the percent shows 0.
			progress = (int) (finishedSize * 100 / totalSize);
		}
		notification.contentView.setTextViewText(R.id.notify_text, "已下载:" + progress + "%   暂停");
		notification.contentView.setProgressBar(R.id.notify_progress, 100, progress, false);
		notification.contentView.setImageViewResource(R.id.notify_icon, R.drawable.download_pause_icon);
		notificationManager.notify(notificationId, notification);
	}
	
	@Override
	public void onProgress(long finishedSize, long totalSize, long speed) {
		int progress = 0;
		if (totalSize != 0) {
			progress = (int) (finishedSize * 100 / totalSize);
		}
		// An update that comes within interval (1000 ms) of the last one shown is not posted, but
		// the progress computed above still decides the cancel below.
		if (System.currentTimeMillis() - lastNotify > interval) {
			lastNotify = System.currentTimeMillis();
			notification.contentView.setTextViewText(R.id.notify_text, "已下载:" + progress + "%  下载速度:" + StorageUtil.formatSizeKb(speed) + "/S");
			notification.contentView.setProgressBar(R.id.notify_progress, 100, progress, false);
			notification.contentView.setImageViewResource(R.id.notify_icon, R.drawable.download_play_icon);
			notificationManager.notify(notificationId, notification);
		}
		if (progress >= 100) {
			notificationManager.cancel(notificationId);
		}
	}

	@Override
	public void onFinish(String tempPath) {
		notificationManager.cancel(notificationId);
		if(tempPath.endsWith(".temp")){
			File temp = new File(tempPath);
			// For /dir/a.apk.temp, cutting at the last dot gives /dir/a.apk and the name a.apk,
			// which is then placed in the configured default download folder.
			String finalPath = tempPath.substring(0, tempPath.lastIndexOf("."));
			String fileName = finalPath.substring(finalPath.lastIndexOf("/") + 1);
			finalPath = AppConfig.getInstance(context).getDownloadFileDefaultPath(context) + File.separator + fileName;
			File finalFile = new File(finalPath);
			
			// The file is opened only if the rename succeeds; the context must be an Activity
			// here, or the cast throws ClassCastException.
			if(temp.renameTo(finalFile)){
				Intent intent = FileOpener.createOpenIntent(finalPath);
				((Activity)context).startActivity(intent);
			}
		}
	}
	
	@Override
	public void onError(String msg) {
		notificationManager.cancel(notificationId);
	}

	@Override
	public void onCancel(String tempPath) {
		notificationManager.cancel(notificationId);
	}

}
