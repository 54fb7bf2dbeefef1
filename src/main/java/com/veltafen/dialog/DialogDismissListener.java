/*
 * Dismisses the dialog supplied at construction whenever the bound view is clicked; the listener
 * holds no other state or side effects.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 隐藏弹出框
 * 
 */
class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    /**
     * 构建一个隐藏弹出框的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     */
    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
