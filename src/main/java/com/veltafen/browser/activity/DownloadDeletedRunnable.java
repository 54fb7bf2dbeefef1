/*
 * Runs on the UI thread after a download is cancelled. It removes callback.download from the local
 * list, refreshes the adapter, and shows the empty image if nothing is left. It then deletes the
 * leftover ".temp" file and updates storage info.
 */
package com.veltafen.browser.activity;

import android.view.View;

import java.io.File;

class DownloadDeletedRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	//构造函数区
	DownloadDeletedRunnable(DownloadTaskCallback caller) {
		this.callback = caller;
	}
	//覆盖/实现方法区
	public void run() {
		callback.activity.localFiles.remove(callback.download);
		callback.activity.localAdapter.notifyDataSetChanged();
		// Only the empty case changes visibility; a non-empty list keeps its current views.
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
		callback.activity.updateStorageInfo();
	}
}
