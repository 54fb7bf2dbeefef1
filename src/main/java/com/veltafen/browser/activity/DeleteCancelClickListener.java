/*
 * Closes the delete-confirmation dialog without touching the download.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {
	// 字段声明区
	private final Dialog dialog;

	final DownloadItemLongClickListener parent;
	
	// 构造函数区.
	DeleteCancelClickListener(DownloadItemLongClickListener caller,
			final Dialog dialog) {
		this.parent = caller;
		this.dialog = dialog;
	}

	// 覆盖/实现方法区
	public void onClick(View view) {
		dialog.dismiss();
	}
}
