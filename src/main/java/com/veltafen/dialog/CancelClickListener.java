/*
 * Closes the dialog fixed at construction when the bound view is clicked, with no other effect;
 * used for cancel buttons.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * “取消”按钮被点击后触发的监听器
 * 
 */
class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    /**
     * 创建一个取消点击监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     */
    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
