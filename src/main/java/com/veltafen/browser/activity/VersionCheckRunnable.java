/*
 * Asks updateInfo whether an update exists, then posts UpdateTextRunnable if so and
 * ColorRefreshTask otherwise. An exception from the check is only printed, and then neither
 * runnable is posted.
 */
package com.veltafen.browser.activity;

import com.veltafen.browser.update.UpdateChecker;

/**
 * 检查是否有新版本, 并在界面线程中显示结果
 */
class VersionCheckRunnable implements Runnable {
	//字段声明区
	private final UpdateChecker updateInfo;
	
	final AboutUsActivity activity;
	//构造函数区
	VersionCheckRunnable(AboutUsActivity caller, final UpdateChecker updateInfo) {
		this.activity = caller;
		this.updateInfo = updateInfo;
	}
	//覆盖/实现方法区
	public void run() {
		try {
			if (updateInfo.isUpdateAvailable()) {
				activity.runOnUiThread(new UpdateTextRunnable(this, updateInfo));
			} else {
				activity.runOnUiThread(new ColorRefreshTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
