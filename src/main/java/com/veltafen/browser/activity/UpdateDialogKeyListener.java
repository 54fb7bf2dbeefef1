/*
 * Treats any key press on the update dialog as choosing later: on key down it closes the dialog
 * and stores the prompt's time, which holds back the next prompt. Key-up and other actions are
 * left to the dialog.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	final UpdateCheckRunnable outer;
	private final Dialog dialog;
	private final long time;

	UpdateDialogKeyListener(UpdateCheckRunnable updateCheckRunnable,
			Dialog paramDialog, long paramLong) {
		this.outer = updateCheckRunnable;
		this.dialog = paramDialog;
		this.time = paramLong;
	}

	public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			this.dialog.dismiss();
			this.outer.activity.prefs.setUpdateLater(this.time);
			return true;
		}
		return false;
	}
}
