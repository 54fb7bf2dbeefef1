/*
 * One-field listener; the creator passes in the looper of the thread that showed the dialog.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * Quits the looper of the worker thread that showed a dialog once the dialog is dismissed, so
 * that its Looper.loop returns and the thread ends.
 */
public class LooperQuitListener implements DialogInterface.OnDismissListener {
	private final Looper looper;

	public LooperQuitListener(Looper looper) {
		this.looper = looper;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// quit() drops messages still queued on that looper, so anything posted to it after the
		// dialog is gone never runs.
		looper.quit();
	}
}
