package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 点击按钮,取消dialog
 */
class DismissAndRefreshListener2 implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;

	DismissAndRefreshListener2(Dialog dialog, Activity activity) {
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
