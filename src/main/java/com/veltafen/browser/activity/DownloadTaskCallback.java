/*
 * Receives events for one download and updates that DownloadEntry's state, finished size and
 * percent. Each event then posts a matching Runnable to the UI thread. The "downloading" and
 * "pause" states set here are the ones the delete dialog checks.
 */
package com.veltafen.browser.activity;

import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadListener;

/**
 * 下载任务回调监听器
 */
class DownloadTaskCallback implements DownloadListener {
	/**
	 * Entry fields are updated in the callback itself. List changes and view refreshes are posted
	 * through runOnUiThread, as the lists back the screen's adapters.
	 */
	DownloadEntry download;
	/**
	 * Screen whose runOnUiThread carries every follow-up runnable.
	 */
	final DownloadActivity activity;

	@Override
	public void onStart() {
		download.setDownloadState("downloading");
		activity.runOnUiThread(new DownloadStartedRunnable(this));
	}

	@Override
	public void onPause(long downloadedSize, long fileSize) {
		download.setDownloadState("pause");
		download.setFinishedSize(downloadedSize);
		// The percent is computed in long before the int cast, e.g. 512 of 2048 bytes gives
		// 100*512/2048 = 25. A zero fileSize leaves it at 0 instead of dividing by zero.
		int progress = 0;
		if (fileSize != 0) {
			progress = (int) (100 * downloadedSize / fileSize);
		}
		download.setFlag(progress);
		activity.runOnUiThread(new DownloadPausedRunnable(this));
	}

	@Override
	public void onProgress(long downloadedSize, long fileSize,
			long downloadSpeed) {
		download.setFinishedSize(downloadedSize);
		int progress = 0;
		if (fileSize != 0) {
			progress = (int) (100 * downloadedSize / fileSize);
		}
		download.setFlag(progress);
		// The download speed is stored through setLastModified.
		download.setLastModified(downloadSpeed);
		// Posted on every progress event; the runnable itself limits how often the list redraws.
		activity.runOnUiThread(new DownloadProgressRunnable(this));
	}

	@Override
	public void onFinish(String filename) {
		download.setDownloadState("finished");
		activity.runOnUiThread(new DownloadFinishedRunnable(this));
	}

	@Override
	public void onError(String filename) {
		download.setDownloadState("failed");
		activity.runOnUiThread(new DownloadFailedRunnable(this, filename));
	}

	@Override
	public void onCancel(String filename) {
		download.setDownloadState("delete");
		activity.runOnUiThread(new DownloadDeletedRunnable(this));
	}
	
	public DownloadTaskCallback(DownloadActivity parent, DownloadEntry download) {
		this.activity = parent;
		this.download = download;
	}
}
