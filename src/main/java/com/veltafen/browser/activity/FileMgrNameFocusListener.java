/*
 * When the name field gains focus, its text is selected so the user can retype the whole name.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 设置焦点改变事件监听器
 */
class FileMgrNameFocusListener implements
		View.OnFocusChangeListener {
	//字段声明区
	final FileMgrActivity activity;

	private final EditText nameField;
	//构造函数区
	FileMgrNameFocusListener(FileMgrActivity activity, EditText nameEditText) {
		this.activity = activity;
		this.nameField = nameEditText;
	}
	//公有/实现方法区
	@Override
	public void onFocusChange(View view, boolean b) {
		// 取得焦点之后，全选掉名字字段
		if (b) {
			// The selection end is the trimmed length; for example "abc  " selects from 0 to 3.
			nameField.setSelection(0, nameField
					.getText().toString().trim().length());
			nameField.setSelectAllOnFocus(true);
			nameField.setSelected(true);
		}
	}
}
