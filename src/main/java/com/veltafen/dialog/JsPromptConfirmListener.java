/*
 * Confirms the JavaScript prompt with the input's text trimmed, so "  abc " reaches the page's
 * prompt() call as "abc"; the dialog is dismissed after the result is sent.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * 弹出文本框的确定按钮事件监听器
 */
class JsPromptConfirmListener implements View.OnClickListener {

	private final JsPromptResult result;
	private final EditText input;
	private final Dialog dialog;

	JsPromptConfirmListener(JsPromptResult result, EditText input, Dialog dialog) {
		this.result = result;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		result.confirm(input.getText().toString().trim());
		dialog.dismiss();
	}
}
