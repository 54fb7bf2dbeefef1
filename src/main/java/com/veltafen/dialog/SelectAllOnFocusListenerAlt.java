package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 获得焦点时选中输入框里的文字
 *
 */
class SelectAllOnFocusListenerAlt implements View.OnFocusChangeListener {
	
	private final EditText editText;

	SelectAllOnFocusListenerAlt(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Selection stops at the trimmed text length, leaving trailing whitespace unselected.
			editText.setSelection(0, editText.getText().toString().trim().length());
			editText.setSelectAllOnFocus(true);
			editText.setSelected(true);
		}
	}

}
