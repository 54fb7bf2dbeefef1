/*
 * Keeps the dialog and the context used to open the settings screen. The dialog is dismissed
 * before the settings activity starts, so it is not still showing on return.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * "设置" of the network-error dialog: closes it and opens the system's wireless settings.
 */
class OpenNetworkSettingsListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;

	OpenNetworkSettingsListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets a non-activity context start the settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
