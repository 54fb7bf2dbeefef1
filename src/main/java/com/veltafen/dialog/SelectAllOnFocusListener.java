/*
 * Selects the text of an EditText whenever it gains focus.
 */
package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 获得焦点时选中输入框里的文字
 *
 */
class SelectAllOnFocusListener implements View.OnFocusChangeListener {
	
	private final EditText editText;

	SelectAllOnFocusListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The selection ends at the trimmed length, so for "abc  " the range is 0 to 3 and the
			// trailing spaces stay unselected.
			editText.setSelection(0, editText.getText().toString().trim().length());
			editText.setSelectAllOnFocus(true);
			editText.setSelected(true);
		}
	}

}
