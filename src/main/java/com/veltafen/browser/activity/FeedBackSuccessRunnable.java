/*
 * Shows two short toasts on the UI thread after the feedback server answers 200: a sent notice,
 * then a thank-you.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

/**
 * 提示发送成功
 */
class FeedBackSuccessRunnable implements Runnable {
	//字段声明区
	final FeedBackSubmitRunnable runnable;
	//构造函数区
	FeedBackSuccessRunnable(FeedBackSubmitRunnable caller) {
		this.runnable = caller;
	}
	//覆盖/实现方法区
	public void run() {
		ToastUtil.makeToast(runnable.activity, "发送成功",
				Toast.LENGTH_SHORT).show();
		ToastUtil.makeToast(runnable.activity, "谢谢反馈",
				Toast.LENGTH_SHORT).show();
	}
}
