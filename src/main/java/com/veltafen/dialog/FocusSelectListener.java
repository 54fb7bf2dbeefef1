/*
 * On gaining focus, selects the name part of the filename, so typing replaces it and keeps the
 * extension.
 */
package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 文件名编辑框获取焦点时,选择最后一个.之前的文字
 */
class FocusSelectListener implements View.OnFocusChangeListener {

	private final EditText editText;

	FocusSelectListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String text = editText.getText().toString().trim();
			// For "photo.jpg" end is 5, selecting "photo".
			int end = text.lastIndexOf(".");
			// 没有扩展名时选择全部文字
			if (end < 0) {
				end = editText.getText().length();
			}
			editText.setSelection(0, end);
			editText.setSelectAllOnFocus(true); 
			editText.setSelected(true);
		}
	}
}
