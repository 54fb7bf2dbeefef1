/*
 * Redraws the download list for a progress callback at most once per second, using the activity's
 * lastRedrawTime as a shared throttle.
 */
package com.veltafen.browser.activity;

/**
 * 刷新下载进度, 间隔至少一秒
 */
class DownloadProgressRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	//构造函数区
	DownloadProgressRunnable(DownloadTaskCallback caller) {
		this.callback = caller;
	}
	//覆盖/实现方法区
	public void run() {
		// Calls within 1000 ms of the last redraw are dropped without effect.
		if (System.currentTimeMillis() - callback.activity.lastRedrawTime > 1000) {
			callback.activity.localAdapter.notifyDataSetChanged();
			callback.activity.lastRedrawTime = System.currentTimeMillis();
		}
	}
}
