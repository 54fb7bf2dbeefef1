/*
 * Key listener for an image dialog: on the down event of any key it dismisses the dialog, recycles
 * the bitmap through DialogHelper and consumes the event.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;

class BitmapBackKeyListener implements DialogInterface.OnKeyListener {
	
	private final Bitmap bitmap;

	BitmapBackKeyListener(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.dismiss();
			DialogHelper.recycleBitmap(bitmap);
			return true;
		}
		// Up events and other actions return false, so each key press is handled once, on its down
		// event.
		return false;
	}

}
