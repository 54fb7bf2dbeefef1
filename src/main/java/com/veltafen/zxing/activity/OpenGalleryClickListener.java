/*
 * Starts an ACTION_GET_CONTENT request for any image type. The picked item returns to the
 * activity's onActivityResult with request code 100, which the activity must match to find it.
 */
package com.veltafen.zxing.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens an image picker; the picked picture comes back to onActivityResult with request code
 * 100 and is decoded there.
 */
final class OpenGalleryClickListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;

	OpenGalleryClickListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 100);
	}
}
