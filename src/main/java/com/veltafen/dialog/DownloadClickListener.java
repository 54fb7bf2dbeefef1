/*
 * Handles the download dialog's confirm button. It closes the dialog, then rejects the typed name
 * with a toast in four cases: the name is empty, starts with a dot, or holds a character from \ /
 * : * ? " < > |; storage cannot fit fileSize; or the DownloadManager is full. An accepted name is
 * cut to length and made unique against the download folder. It is then put in a DownloadEntry,
 * and that entry's download starts after a notifier is registered.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadManager;
import com.veltafen.browser.download.DownloadNotifier;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;

/**
 * 点击后校验文件名并开始下载.
 */
class DownloadClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;
	private final EditText editText;
	private final Long fileSize;
	private final String url;
	private final ImageView imageView;

	DownloadClickListener(Dialog dialog, Activity activity,
			EditText editText, Long fileSize, String url, ImageView imageView) {
		this.dialog = dialog;
		this.activity = activity;
		this.editText = editText;
		this.fileSize = fileSize;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before validation, so a rejected name ends with just the toast.
		dialog.dismiss();
		SystemUtil.hideKeyboard(activity);
		String potentialFileName = editText.getText().toString().trim();

		// proceed to check validity of file name
		// if string is empty or starts with "."
		if (TextUtils.isEmpty(potentialFileName)
				|| potentialFileName.startsWith(".")) {
			ToastUtil.makeToast(activity, "文件名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// if string contains \ / : * ? " < > |
		if (potentialFileName.contains("\\")
				|| potentialFileName.contains("/")
				|| potentialFileName.contains(":")
				|| potentialFileName.contains("*")
				|| potentialFileName.contains("?")
				|| potentialFileName.contains("\"")
				|| potentialFileName.contains("<")
				|| potentialFileName.contains(">")
				|| potentialFileName.contains("|")) {
			ToastUtil.makeToast(activity, "文件名称中含有特殊字符", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!StorageUtil.hasEnoughSpace(fileSize)) {
			ToastUtil.makeToast(activity, "当前内存空间不足", Toast.LENGTH_SHORT).show();
			return;
		}

		final DownloadManager manager = DownloadManager.getInstance(activity);

		if (manager.isFull()) {
			ToastUtil.makeToast(activity, "当前下载任务已达到最大值", Toast.LENGTH_SHORT).show();
			return;
		}

		// Counted only after every check has passed.
		StatService.onEvent(activity, "downloadTask", "点击下载", 1);

		String extensionName = "";
		// Long names keep the first 180 characters plus the last extension when its dot lies past
		// them: a 200-character "x…x.apk" becomes 180 characters + ".apk", 184 in all.
		if (potentialFileName.length() > 180) {
			if (potentialFileName.lastIndexOf(".") >= 180) {
				extensionName = potentialFileName.substring(potentialFileName
						.lastIndexOf("."));
			}
			potentialFileName = potentialFileName.substring(0, 180)
					+ extensionName;
		}

		String dir = AppConfig.getInstance(activity)
				.getDownloadFileDefaultPath(activity);
		
		// The existence check uses the configured download folder, while the entry itself is given
		// tempDir below.
		File checkFile = new File(dir + File.separator + potentialFileName);
		if (checkFile.exists()) {
			extensionName = "";
			
			// On a clash the timestamp goes before the last dot: "a.tar.gz" becomes "a.tar" +
			// millis + ".gz"; a name without a dot just gets millis appended.
			if (potentialFileName.indexOf(".") != -1) {
				extensionName = potentialFileName.substring(potentialFileName
						.lastIndexOf("."));
				potentialFileName = potentialFileName.substring(0,
						potentialFileName.lastIndexOf("."));
			}
			
			potentialFileName = potentialFileName + System.currentTimeMillis()
					+ extensionName;
		}
		
		String path = AppDirectories.getInstance(activity).tempDir;
		final DownloadEntry task = new DownloadEntry();
		task.setFileDir(path);
		task.setFilename(potentialFileName);
		task.setTotalSize(fileSize);
		task.setUrl(url);
		
		DialogHelper.startLoadingAnimation(imageView, activity);
		// Registered before the download is started, so the notifier is in place when the task
		// begins.
		manager.addListener(task, new DownloadNotifier(activity, task));

		// Posting defers startDownload to a later pass of the current thread's message loop, after
		// onClick has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				manager.startDownload(task);
			}
		});
	}
}
