package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

import com.veltafen.dialog.SystemUtil;

class DownloadDialogDismissClickListener implements View.OnClickListener {
	// 字段声明区
	final DownloadDialogTask parent;
	private final Dialog dialog;

	// 构造函数区
	DownloadDialogDismissClickListener(DownloadDialogTask caller,
			final Dialog dialog) {
		this.parent = caller;
		this.dialog = dialog;
	}
	// 覆盖/实现方法区
	@Override
	public void onClick(View view) {
		// Dismiss first, then hide the soft keyboard through parent.parent.activity so it does not
		// stay over the screen.
		dialog.dismiss();
		// 收起软键盘
		SystemUtil.hideKeyboard(parent.parent.activity);

	}

}
