package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.adapter.TextListAdapter;
import com.veltafen.browser.model.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 删除文件或文件夹的监听器
 * 
 */
class DeleteFileListener implements View.OnClickListener {

    private final Dialog dialog;
    private final ArrayList items;
    private final int position;
    private final TextListAdapter adapter;

    /**
     * 构建一个删除文件的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param items
     *            当前的文件数据源
     * @param position
     *            当前的位置
     * @param adapter
     *            当前展示的适配器对象
     */
    DeleteFileListener(Dialog dialog, ArrayList items, int position, TextListAdapter adapter) {

        this.dialog = dialog;
        this.items = items;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // position indexes items as captured at construction and must still be in range when the
        // click arrives.
        FileItem file = (FileItem) items.get(position);
        File deleteFile = new File(file.getPath());
        if (deleteFile.exists()) {
            StorageUtil.deleteRecursively(deleteFile);
        }

        // The entry is removed from the list when the file no longer exists, and stays when it
        // could not be deleted. Because position is an int, remove deletes by index here.
        if (!deleteFile.exists()) {
            items.remove(position);
        }

        adapter.notifyDataSetChanged();
    }

}
