/*
 * Upgrade button handler: it closes the update dialog, then asks the UpdateChecker to start the
 * download. The update-later time is left untouched, so the week delay does not apply.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.update.UpdateChecker;

class UpdateDownloadClickListener implements View.OnClickListener {
	final UpdateCheckRunnable outer;
	private final Dialog dialog;
	private final UpdateChecker updateInfo;

	UpdateDownloadClickListener(UpdateCheckRunnable updateCheckRunnable,
			Dialog paramDialog, UpdateChecker checker) {
		this.outer = updateCheckRunnable;
		this.dialog = paramDialog;
		this.updateInfo = checker;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		this.updateInfo.startDownload();
	}
}
