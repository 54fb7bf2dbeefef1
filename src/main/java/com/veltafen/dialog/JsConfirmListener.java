/*
 * Confirms the JavaScript dialog through its JsResult, so the page's script resumes with a
 * positive answer, then dismisses the dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsResult;

/**
 * 监听确定按钮
 */
class JsConfirmListener implements View.OnClickListener {

	private final JsResult result;
	private final Dialog dialog;

	JsConfirmListener(JsResult result, Dialog dialog) {
		this.result = result;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		result.confirm();
		dialog.dismiss();
	}
}
