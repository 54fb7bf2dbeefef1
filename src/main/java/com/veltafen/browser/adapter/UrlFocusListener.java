/*
 * Selects the URL field's text when it gains focus, and turns on select-all-on-focus for later
 * focus gains.
 */
package com.veltafen.browser.adapter;

import android.view.View;
import android.widget.EditText;

/**
 * 
 * 订阅快速启动URL输入框的焦点变化
 *
 */
class UrlFocusListener  implements View.OnFocusChangeListener {
	private final EditText field;// 快速启动URL输入框
	final EditBookmarkListener parent;

	UrlFocusListener(EditBookmarkListener listener, EditText editText) {
		this.parent = listener;
		this.field = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The selection ends at the trimmed length. For "abc" followed by two spaces, the
			// selection is 0..3.
			this.field.setSelection(0, this.field.getText().toString().trim().length());// 选取输入框全部文本
			this.field.setSelectAllOnFocus(true);
			this.field.setSelected(true);
		}
	}
}
