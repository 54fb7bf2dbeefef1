/*
 * Click handler that closes its dialog and opens DialogHelper's rename dialog for one FileItem,
 * carrying the list's adapter along.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veltafen.browser.adapter.TextListAdapter;
import com.veltafen.browser.model.FileItem;

/**
 * 重命名操作的监听器
 * 
 */
class ShowRenameDialogListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Context context;
    private final FileItem item;
    /**
     * Handed to the rename dialog unchanged; nothing in this listener calls it.
     */
    private final TextListAdapter adapter;

    /**
     * 构建一个重命名文件的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param context
     *            当前的应用环境
     * @param item
     *            当前的文件操作项
     * @param adapter
     *            当前展示的适配器对象
     */
    ShowRenameDialogListener(Dialog dialog, Context context, FileItem item, TextListAdapter adapter) {
        this.dialog = dialog;
        this.context = context;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // This dialog closes before the rename dialog opens, so the two are never shown together.
        // item and adapter are handed on unchanged.
        dialog.dismiss();

        DialogHelper.showRenameFileDialog(context, item, adapter);
    }
}
