/*
 * Click handler that replaces its dialog with DialogHelper's file info dialog for one FileItem,
 * using the same context.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veltafen.browser.model.FileItem;

/**
 * 文件项监听器
 * 
 */
class ShowFileInfoListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Context context;
    /**
     * Captured when the listener is built and passed on at click time.
     */
    private final FileItem item;

    /**
     * 构建一个文件项监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param context
     *            当前的应用环境
     * @param item
     *            当前的文件操作项
     */
    ShowFileInfoListener(Dialog dialog, Context context, FileItem item) {
        this.dialog = dialog;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Closes this dialog first, so the file info dialog does not open on top of it.
        dialog.dismiss();

        DialogHelper.showFileInfoDialog(context, item);
    }
}
