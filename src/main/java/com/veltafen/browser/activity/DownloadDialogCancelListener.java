/*
 * Closes the given dialog when clicked; the activity reference is stored but not used here.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DownloadDialogCancelListener implements View.OnClickListener {
	//字段声明区
	final DownloadActivity activity;
	private final Dialog dialog;
	
	//构造函数区
	DownloadDialogCancelListener(DownloadActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	//覆盖/实现方法
	public void onClick(View view) {
		dialog.dismiss();
	}
}
