/*
 * Holds the dialog it was built for and dismisses it on each click. The activity reference is kept
 * but never read here.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The disclaimer dialog's confirm button: closes the dialog and changes no setting.
 */
class DialogConfirmListener implements View.OnClickListener {
	final SystemSettingsActivity activity;
	private final Dialog dialog;

	DialogConfirmListener(SystemSettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
