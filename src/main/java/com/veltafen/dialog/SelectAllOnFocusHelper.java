package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 获得焦点时选中输入框里的文字
 *
 */
class SelectAllOnFocusHelper implements View.OnFocusChangeListener {
	
	private final EditText editText;

	SelectAllOnFocusHelper(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The end index is the trimmed length, so trailing spaces stay unselected.
			editText.setSelection(0, editText.getText().toString().trim().length());
			editText.setSelectAllOnFocus(true);
			editText.setSelected(true);
		}
	}

}
