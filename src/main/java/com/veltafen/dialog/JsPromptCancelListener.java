/*
 * Cancels the JavaScript prompt, which makes the page's prompt() call return null, then dismisses
 * the dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsPromptResult;

/**
 * 弹出文本框的取消按钮事件监听器
 */
class JsPromptCancelListener implements View.OnClickListener {

	private final JsPromptResult result;
	private final Dialog dialog;

	JsPromptCancelListener(JsPromptResult result, Dialog dialog) {
		this.result = result;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		result.cancel();
		dialog.dismiss();
	}
}
