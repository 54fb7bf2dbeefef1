/*
 * Renames a file on disk from a dialog. The typed name, used untrimmed, must be non-empty, free of
 * \ / : * ? " < > | and not already present in the same directory. On success the FileItem's name
 * and path are updated and the adapter refreshed; each rejected input shows a toast and keeps the
 * dialog open.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.browser.adapter.TextListAdapter;
import com.veltafen.browser.model.FileItem;

import java.io.File;

/**
 * 修改文件名称的监听器
 * 
 */
class RenameFileListener implements View.OnClickListener {
    private final EditText editText;
    private final Context context;
    private final FileItem item;
    private final Dialog dialog;
    private final TextListAdapter adapter;

    /**
     * 创建一个修改文件名称的监听器
     * 
     * @param editText
     *            用于输入修改后文件名的编辑框
     * @param context
     *            应用环境
     * @param item
     *            当前需要修改的文件操作项
     * @param dialog
     *            当前的弹出框
     * @param adapter
     *            当前适配器对象
     */
    RenameFileListener(EditText editText, Context context, FileItem item, Dialog dialog,
                       TextListAdapter adapter) {
        this.editText = editText;
        this.context = context;
        this.item = item;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String fileName = editText.getText().toString();
        
        if (!fileName.isEmpty()) {
            if (!fileName.contains("\\") && !fileName.contains("/") && !fileName.contains(":")
                    && !fileName.contains("*") && !fileName.contains("?") && !fileName.contains("\"")
                    && !fileName.contains("<") && !fileName.contains(">") && !fileName.contains("|")) {

                // 当前的文件信息
                String oldFullPathName = item.getPath();
                File roleFile = new File(oldFullPathName);
                // The directory is the old path up to its last "/", so "/sdcard/a/old.txt" renamed
                // to "new.txt" targets "/sdcard/a/new.txt"; a path with no "/" makes substring
                // throw.
                String dirPath = oldFullPathName.substring(0, oldFullPathName.lastIndexOf("/"));
                File renameFile = new File(dirPath + File.separator + fileName);

                // The dialog closes only after the target name is known to be free, so a clash
                // leaves it open for another try.
                if (!renameFile.exists()) {
                    // 释放弹出框
                    dialog.dismiss();

                    // 重命名; a rename that fails leaves the row as it was.
                    if (!roleFile.renameTo(renameFile)) {
                        // A failed rename has already closed the dialog and leaves the FileItem
                        // unchanged.
                        ToastUtil.makeToast(context, "修改失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.setName(fileName);
                    // The item takes the new file's absolute path, so later actions on it see the
                    // renamed location.
                    item.setPath(renameFile.getAbsolutePath());

                    // 刷新界面
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeToast(context, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeToast(context, "该文件已存在", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeToast(context, "该文件名称中含有特殊字符", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeToast(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
