/*
 * Cancel listener holding the HttpAuthHandler of one WebView authentication request. Cancelling
 * the dialog answers that request with a cancel, so the page does not wait for credentials.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * For http auth dialog being canceled
 *
 */
class HttpAuthDialogCancelListener implements DialogInterface.OnCancelListener {
	
	private final HttpAuthHandler httpAuthHandler;
	
	HttpAuthDialogCancelListener(HttpAuthHandler httpAuthHandler) {
		this.httpAuthHandler = httpAuthHandler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the dialog is cancelled, for example by the back key, so the auth request is
		// cancelled too.
		httpAuthHandler.cancel();
		dialog.dismiss();
	}

}
