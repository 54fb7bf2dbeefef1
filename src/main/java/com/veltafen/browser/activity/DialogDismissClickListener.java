/*
 * Click listener that dismisses the dialog it was built with; the MainActivity it holds plays no
 * part in the click.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	DialogDismissClickListener(MainActivity paramMainActivity,
			Dialog paramDialog) {
		this.activity = paramMainActivity;
		this.dialog = paramDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
