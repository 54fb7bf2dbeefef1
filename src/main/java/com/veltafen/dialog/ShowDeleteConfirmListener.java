/*
 * Click handler that closes its dialog and opens DialogHelper's delete confirmation, passing on
 * the list, index and adapter it stored when it was built.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veltafen.browser.adapter.TextListAdapter;

import java.util.ArrayList;

/**
 * 删除操作的监听器
 * 
 */
class ShowDeleteConfirmListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Context context;
    /**
     * A raw ArrayList: no element type is checked here.
     */
    private final ArrayList items;
    private final int position;
    private final TextListAdapter adapter;

    /**
     * 构建一个删除文件的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param context
     *            当前的应用环境
     * @param items
     *            当前的文件数据源
     * @param position
     *            当前的位置
     * @param adapter
     *            当前展示的适配器对象
     */
    ShowDeleteConfirmListener(Dialog dialog, Context context, ArrayList items, int position,
                           TextListAdapter adapter) {
        this.dialog = dialog;
        this.context = context;
        this.items = items;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // position is an index captured when this dialog was built. If items changes before the
        // click, it may point at another entry or past the end.
        dialog.dismiss();

        // Runs after dismiss, so the confirmation never stacks on the dialog it came from.
        DialogHelper.showDeleteConfirmDialog(context, items, position, adapter);
    }
}
