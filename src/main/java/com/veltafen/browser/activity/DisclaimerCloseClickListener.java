/*
 * Click handler bound to one Dialog at construction. Each click only calls dismiss, so later
 * clicks on a closed dialog change nothing.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and changes no setting. activity is held but not read here.
 */
class DisclaimerCloseClickListener implements View.OnClickListener {
	final SystemSettingsActivity activity;
	private final Dialog dialog;
	DisclaimerCloseClickListener(SystemSettingsActivity systemSettingsActivity, Dialog dialog) {
		activity = systemSettingsActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
