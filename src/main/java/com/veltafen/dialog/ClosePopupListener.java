/*
 * Dismisses the dialog it was built with on each click of the bound view, doing nothing besides
 * closing that dialog.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 监听关闭按钮被点击后需要做的操作
 * 
 */
class ClosePopupListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * 构建一个隐藏弹出窗的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     */
    ClosePopupListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
