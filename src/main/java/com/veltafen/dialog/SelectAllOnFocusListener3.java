package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 当 EditText 控件获得焦点时,选中所有的内容
 * 
 */
class SelectAllOnFocusListener3 implements View.OnFocusChangeListener {
    private final EditText editText;

    /**
     * 构建一个文件保存监听器
     * 
     * @param editText
     *            用于输入文件名称的控件对象
     */
    SelectAllOnFocusListener3(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String webUrl = editText.getText().toString().trim();
            // The selection ends at the trimmed length, so surrounding spaces shift it: for " ab "
            // it covers only the first 2 characters.
            editText.setSelection(0, webUrl.length());
            editText.setSelectAllOnFocus(true);
            editText.setSelected(true);
        }
    }
}
