/*
 * Refuses geolocation for origin with retain false, so the refusal is not remembered and later
 * requests from that origin can prompt again; then closes the dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.GeolocationPermissions;

class GeoDenyListener implements View.OnClickListener {

	private final GeolocationPermissions.Callback callback;
	private final String origin;
	private final Dialog dialog;

	GeoDenyListener(GeolocationPermissions.Callback callback, String origin, Dialog dialog) {
		this.callback = callback;
		this.origin = origin;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.invoke(origin, false, false);
		dialog.dismiss();
	}
}
