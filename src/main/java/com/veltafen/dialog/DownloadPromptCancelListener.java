/*
 * Click handler built with one dialog and the activity behind it; the activity is kept only so its
 * soft keyboard can be hidden.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 点击按钮,取消dialog
 */
class DownloadPromptCancelListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;

	DownloadPromptCancelListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismiss, then hide the keyboard; nothing is refreshed here.
		dialog.dismiss();
		SystemUtil.hideKeyboard(activity);
	}
}
