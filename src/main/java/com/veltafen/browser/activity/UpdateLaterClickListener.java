/*
 * Later button handler: it closes the update dialog and saves the time the prompt was built, which
 * UpdateCheckRunnable measures against before prompting again.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

class UpdateLaterClickListener implements View.OnClickListener {
	final UpdateCheckRunnable outer;
	private final Dialog dialog;
	private final long time;

	UpdateLaterClickListener(UpdateCheckRunnable updateCheckRunnable,
			Dialog paramDialog, long paramLong) {
		this.outer = updateCheckRunnable;
		this.dialog = paramDialog;
		this.time = paramLong;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		this.outer.activity.prefs.setUpdateLater(this.time);
	}
}
