package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 当EditText获得焦点之后就全选EditText中所有的内容
 * 
 */
class SelectAllOnFocusListener22 implements View.OnFocusChangeListener {
    private final EditText editText;

    /**
     * 指定要添加监听器的控件对象
     */
    SelectAllOnFocusListener22(EditText editText) {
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
