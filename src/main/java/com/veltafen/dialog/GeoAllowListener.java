/*
 * Grants the page's geolocation request for origin with the retain flag true, asking WebView to
 * remember the grant, then closes the dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.GeolocationPermissions;

class GeoAllowListener implements View.OnClickListener {

	private final GeolocationPermissions.Callback callback;
	private final String origin;
	private final Dialog dialog;

	GeoAllowListener(GeolocationPermissions.Callback callback, String origin, Dialog dialog) {
		this.callback = callback;
		this.origin = origin;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.invoke(origin, true, true);
		dialog.dismiss();
	}
}
