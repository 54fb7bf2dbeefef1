/*
 * Closes the given dialog on any click; the clicked view is ignored, so one instance can serve
 * several buttons.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭dialog
 */
class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
