/*
 * Backs the close icon of the result dialog: it dismisses the dialog and, if the capture handler
 * exists, sends restart_preview so the camera resumes scanning.
 */
package com.veltafen.zxing.activity;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.R;

final class DismissClickListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;
	private final Dialog dialog;

	DismissClickListener(ScanQRCodeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (activity.captureHandler != null) {
			activity.captureHandler.obtainMessage(R.id.restart_preview)
					.sendToTarget();
		}
	}
}
