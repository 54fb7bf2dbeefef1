/*
 * Redraws the download list on the UI thread once a download reports it has started.
 */
package com.veltafen.browser.activity;

class DownloadStartedRunnable implements Runnable {
	//字段声明区
	final DownloadTaskCallback callback;
	//构造函数区
	DownloadStartedRunnable(DownloadTaskCallback caller) {
		this.callback = caller;
	}
	//覆盖/实现方法区
	public void run() {
		callback.activity.localAdapter.notifyDataSetChanged();
	}
}
