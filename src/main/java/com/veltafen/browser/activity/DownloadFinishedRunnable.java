/*
 * After a download finishes, removes it from the in-progress list and rebuilds the installed view.
 * installedItems is refilled from scanDownloadFiles, then buildInstalledGroups runs. Both adapters
 * are refreshed and each list is toggled against its empty image. Storage info is updated last.
 */
package com.veltafen.browser.activity;

import android.view.View;

class DownloadFinishedRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	//构造函数区
	DownloadFinishedRunnable(DownloadTaskCallback caller) {
		this.callback = caller;
	}
	//覆盖/实现方法区
	public void run() {
		callback.activity.localFiles.remove(callback.download);
		// Cleared and refilled rather than appended to, so installedItems matches exactly what the
		// scan finds now.
		callback.activity.installedItems.clear();
		callback.activity.installedItems.addAll(callback.activity.scanDownloadFiles());
		callback.activity.buildInstalledGroups();
		callback.activity.localAdapter.notifyDataSetChanged();
		if (callback.activity.localFiles.size() <= 0) {
			callback.activity.localEmptyImage.setVisibility(View.VISIBLE);
			callback.activity.localList.setVisibility(View.GONE);
		}
		callback.activity.fileAdapter.notifyDataSetChanged();
		// Unlike the local list above, the installed list is switched in both directions.
		if (callback.activity.installedItems.size() > 0) {
			callback.activity.installedEmptyImage
					.setVisibility(View.GONE);
			callback.activity.installedList
					.setVisibility(View.VISIBLE);
		} else {
			callback.activity.installedEmptyImage
					.setVisibility(View.VISIBLE);
			callback.activity.installedList
					.setVisibility(View.GONE);
		}
		callback.activity.updateStorageInfo();
	}
}
