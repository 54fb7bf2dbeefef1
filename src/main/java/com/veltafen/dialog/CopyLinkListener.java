/*
 * Keeps the dialog, the text and the context given by its builder and uses them only on click. The
 * context also serves for the toast.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * "Copy" of the share dialog: closes it, puts the share text on the clipboard and says so.
 */
class CopyLinkListener implements View.OnClickListener {
	private final Dialog dialog;
	private final String text;
	private final Context context;

	CopyLinkListener(Dialog dialog, String text, Context context) {
		this.dialog = dialog;
		this.text = text;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before copying, so the toast appears with the dialog already gone.
		dialog.dismiss();
		// The share dialog is always shown from an activity.
		SystemUtil.copyToClipboard((Activity) context, text);
		ToastUtil.makeToast(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
	}
}
