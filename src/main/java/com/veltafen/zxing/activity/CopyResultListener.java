/*
 * Handles the copy button of the result dialog by closing the dialog, putting the decoded text on
 * the clipboard and showing a short toast. If a capture handler exists, it also sends
 * restart_preview so scanning resumes.
 */
package com.veltafen.zxing.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

final class CopyResultListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;
	private final Dialog dialog;
	private final String text;

	CopyResultListener(ScanQRCodeActivity activity, Dialog dialog,
			String text) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		SystemUtil.copyToClipboard(activity, this.text);
		ToastUtil.makeToast(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show();
		if (activity.captureHandler != null) {
			activity.captureHandler.obtainMessage(R.id.restart_preview)
					.sendToTarget();
		}
	}
}
