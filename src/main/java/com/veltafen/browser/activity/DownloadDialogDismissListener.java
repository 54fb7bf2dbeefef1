/*
 * Closes the given dialog when clicked; the activity reference is stored but not used here.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DownloadDialogDismissListener implements View.OnClickListener {
	//字段声明区
	final DownloadActivity activity;
	private final Dialog dialog;
	
	//构造函数区
	DownloadDialogDismissListener(DownloadActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	//公有/实现方法区
	public void onClick(View view) {
		dialog.dismiss();
	}
}
