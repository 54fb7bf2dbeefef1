/*
 * Closes the dialog fixed at construction when the bound close button is clicked; nothing else
 * changes and no state is kept.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 监听右上角的关闭按钮被点击后需要做的操作
 * 
 */
class CloseDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * 构建一个关闭对话框的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     */
    CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
