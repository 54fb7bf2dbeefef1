/*
 * Redraws the download list on the UI thread after a pause so the new state and progress show.
 */
package com.veltafen.browser.activity;

class DownloadPausedRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	//构造函数区
	DownloadPausedRunnable(DownloadTaskCallback caller) {
		this.callback = caller;
	}
	//覆盖/实现方法区
	public void run() {
		callback.activity.localAdapter.notifyDataSetChanged();
	}
}
