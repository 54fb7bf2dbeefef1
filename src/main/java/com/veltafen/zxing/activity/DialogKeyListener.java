/*
 * Treats any key press on the result dialog as a dismissal, not only back. On ACTION_DOWN it
 * closes the dialog, restarts the preview through the capture handler if one exists, and consumes
 * the event.
 */
package com.veltafen.zxing.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veltafen.browser.R;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	final ScanQRCodeActivity activity;

	DialogKeyListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.dismiss();
			if (activity.captureHandler != null) {
				activity.captureHandler.obtainMessage(R.id.restart_preview)
						.sendToTarget();
			}
			return true;
		}
		return false;
	}
}
