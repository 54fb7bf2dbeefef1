/*
 * Cancel button of the HTTP authentication dialog: it cancels the pending request through
 * HttpAuthHandler, then dismisses the dialog, so the page receives no credentials.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.HttpAuthHandler;

/**
 * For http auth dialog cancel button
 *
 */
class HttpAuthCancelListener implements View.OnClickListener {
	
	private final HttpAuthHandler httpAuthHandler;
	private final Dialog dialog;

	HttpAuthCancelListener(HttpAuthHandler httpAuthHandler, Dialog dialog) {
		this.httpAuthHandler = httpAuthHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		httpAuthHandler.cancel();
		dialog.dismiss();
	}

}
