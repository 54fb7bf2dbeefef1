/*
 * Shows a send-failure toast on the UI thread when the server answers with a status other than
 * 200.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

/**
 * 提示发送失败
 */
class FeedBackFailedRunnable implements Runnable {
	//字段声明区
	final FeedBackSubmitRunnable runnable;
	//构造函数区
	FeedBackFailedRunnable(FeedBackSubmitRunnable caller) {
		this.runnable = caller;
	}
	//覆盖/实现方法区
	public void run() {
		ToastUtil.makeToast(runnable.activity,
				"发送失败", Toast.LENGTH_SHORT).show();
	}
}
