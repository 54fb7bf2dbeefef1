/*
 * Closes the dialog, saves the bitmap to path, and passes the resulting file location to
 * DialogHelper.showShareDialog with the other arguments null.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

class ShareImageListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final Bitmap bitmap;
	private final String path;

	ShareImageListener(Dialog dialog, Context context, Bitmap bitmap,
			String path) {
		this.dialog = dialog;
		this.context = context;
		this.bitmap = bitmap;
		this.path = path;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Any exception from saving or from opening the share dialog is printed and otherwise
		// ignored.
		try {
			String fileLocation = StorageUtil.saveBitmapOrNull(bitmap, path);
			DialogHelper.showShareDialog(context, null, fileLocation, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
