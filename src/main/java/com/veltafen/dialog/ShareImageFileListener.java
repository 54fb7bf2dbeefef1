package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;

class ShareImageFileListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Bitmap bitmap;
	private final String path;
	private final Context context;

	ShareImageFileListener(Dialog dialog, Bitmap bitmap, String path, Context context) {
		this.dialog = dialog;
		this.bitmap = bitmap;
		this.path = path;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			// If saveBitmapOrNull returns null, new File(null) throws NullPointerException, which
			// is caught and printed, so no chooser opens.
			Uri imageUri = Uri.fromFile(new File(StorageUtil.saveBitmapOrNull(bitmap, path)));
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			share.setType("image/*");
			context.startActivity(Intent.createChooser(share, "选择发送"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
