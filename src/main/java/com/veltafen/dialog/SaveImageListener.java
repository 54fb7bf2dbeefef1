/*
 * Save button of an image dialog: it closes the dialog, writes the bitmap to path through
 * StorageUtil and, on success, shows a long toast naming savedPath.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

class SaveImageListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Bitmap bitmap;
	private final String path;
	private final Context context;
	private final String savedPath;

	SaveImageListener(Dialog dialog, Bitmap bitmap, String path, Context context, String savedPath) {
		this.dialog = dialog;
		this.bitmap = bitmap;
		this.path = path;
		this.context = context;
		this.savedPath = savedPath;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		try {
			StorageUtil.saveBitmap(bitmap, path);
			// Reached only if saveBitmap did not throw; a failure is just printed, so the user
			// sees no message.
			ToastUtil.makeToast(context, "文件已保存到：" + savedPath, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
