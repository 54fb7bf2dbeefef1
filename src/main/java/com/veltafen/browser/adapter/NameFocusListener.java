/*
 * Selects all text in the bookmark name field whenever it gains focus. It also sets
 * select-all-on-focus for later focus gains.
 */
package com.veltafen.browser.adapter;

import android.view.View;
import android.widget.EditText;

/**
 * 
 * 订阅快速启动名称输入框的焦点变化
 *
 */
class NameFocusListener implements View.OnFocusChangeListener {
	private final EditText field;// 快速启动名称输入框
	final EditBookmarkListener parent;

	NameFocusListener(EditBookmarkListener listener, EditText editText) {
		this.parent = listener;
		this.field = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The selection runs from 0 to the full text length, for example 0..5 for "hello".
			this.field.setSelection(0, this.field.getText().length());// 选取输入框全部文本
			this.field.setSelectAllOnFocus(true);
			this.field.setSelected(true);
		}
	}
}
