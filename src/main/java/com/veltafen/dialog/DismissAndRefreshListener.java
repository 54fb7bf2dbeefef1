package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 隐藏软键盘的监听器
 * 
 */
class DismissAndRefreshListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Context context;

    /**
     * 构建一个隐藏软键盘的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     */
    DismissAndRefreshListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the keyboard is hidden. context must be an Activity,
        // or the cast throws ClassCastException.
        dialog.dismiss();
        SystemUtil.hideKeyboard((Activity) context);

	}
}
