package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and changes no setting. activity is held but not read here.
 */
class DialogDismissClickListener2 implements android.view.View.OnClickListener {
	final SystemSettingsActivity activity;
	private final Dialog dialog;
	DialogDismissClickListener2(SystemSettingsActivity systemSettingsActivity, Dialog dialogget) {
		activity = systemSettingsActivity;
		dialog = dialogget;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
