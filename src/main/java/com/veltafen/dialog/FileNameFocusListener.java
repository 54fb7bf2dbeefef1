/*
 * When the file-name box gains focus, selects the text up to its last dot so the extension stays
 * unselected, or all of it when there is no dot.
 */
package com.veltafen.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * 当 EditText 控件获得焦点时,仅仅选中文件名称，而不选择文件后缀名
 * 
 */
class FileNameFocusListener implements View.OnFocusChangeListener {
    private final EditText editText;

    /**
     * 构建一个文件保存监听器
     * 
     * @param editText
     *            用于输入文件名称的控件对象
     */
    FileNameFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String webUrl = editText.getText().toString().trim();
            if (webUrl.indexOf(".") != -1) {
                // For "photo.tar.gz" the last dot is at index 9, so the selection is 0 to 9,
                // covering "photo.tar".
                editText.setSelection(0, webUrl.lastIndexOf("."));
            } else {
                editText.setSelection(0, webUrl.length());
            }

            editText.setSelectAllOnFocus(true);
            editText.setSelected(true);
        }
    }
}
