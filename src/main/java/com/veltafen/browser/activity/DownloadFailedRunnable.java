/*
 * UI-thread follow-up to a failed download. It removes the entry from the local list, shows the
 * empty image if nothing is left, and deletes the ".temp" file. It then updates storage info and
 * shows a toast.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.veltafen.dialog.ToastUtil;

class DownloadFailedRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	
	/**
	 * Text passed in from onError and shown as the toast message.
	 */
	private final String filename;
	//构造函数区
	DownloadFailedRunnable(DownloadTaskCallback caller, final String filename) {
		this.callback = caller;
		this.filename = filename;
	}
	//覆盖/实现方法区
	public void run() {
		callback.activity.localFiles.remove(callback.download);
		callback.activity.localAdapter.notifyDataSetChanged();
		if (callback.activity.localFiles.size() <= 0) {
			callback.activity.localEmptyImage.setVisibility(View.VISIBLE);
			callback.activity.localList.setVisibility(View.GONE);
		}
		File file = new File(callback.download.getFileDir() 
				+ File.separator + callback.download.getFilename() 
				+ ".temp");
		if (file.exists()) {
			file.delete();
		}
		// Storage info is refreshed only after the temp file has been deleted.
		callback.activity.updateStorageInfo();
		//下载失败的时候 弹出一个下载失败的提示
		ToastUtil.makeToast(callback.activity, filename, Toast.LENGTH_SHORT).show();
	}
}
