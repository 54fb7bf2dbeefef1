/*
 * Reports the JavaScript dialog as cancelled to the WebView, releasing the waiting page script,
 * then closes the native dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsResult;

/**
 * 监听取消按钮
 */
class JsCancelListener implements View.OnClickListener {

	private final JsResult result;
	private final Dialog dialog;

	JsCancelListener(JsResult result, Dialog dialog) {
		this.result = result;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		result.cancel();
		dialog.dismiss();
	}
}
