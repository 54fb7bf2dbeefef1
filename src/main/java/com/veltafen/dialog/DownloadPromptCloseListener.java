/*
 * Click handler for the download prompt's close control: it keeps the dialog and the activity
 * whose soft keyboard it hides.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭dialog
 */
class DownloadPromptCloseListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;

	DownloadPromptCloseListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Close the dialog first, then hide the soft keyboard for the activity.
		dialog.dismiss();
		SystemUtil.hideKeyboard(activity);
	}
}
