/*
 * Closes the image dialog on click and then hands its bitmap to DialogHelper.recycleBitmap, so the
 * bitmap is released only after the dialog is gone.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class BitmapActionListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Bitmap bitmap;

	BitmapActionListener(Dialog dialog, Bitmap bitmap) {
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		DialogHelper.recycleBitmap(bitmap);
	}
}
