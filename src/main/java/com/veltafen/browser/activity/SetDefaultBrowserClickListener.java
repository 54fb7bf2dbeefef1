/*
 * Dialog button handler for MainActivity. It dismisses the dialog before it starts an ACTION_VIEW
 * intent for a fixed web address.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm button of the default-browser prompt: closes the prompt and opens a web address, so
 * that Android offers its browsers, this one among them, to open it; choosing this one with
 * "always" makes it the default browser.
 */
class SetDefaultBrowserClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	SetDefaultBrowserClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
		// The address is parsed anew on every click, and any app that handles ACTION_VIEW for it
		// may receive the intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/"));
		this.activity.startActivity(intent);
	}
}
