/*
 * Closes the dialog and offers the file at the given list position through a system chooser as an
 * ACTION_SEND stream.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltafen.browser.model.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享文件的监听器
 * 
 */
class ShareFileListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ArrayList items;
    private final int position;
    private final Context context;

    /**
     * 构建一个文件分享的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param items
     *            表示当前的数据源
     * @param position
     *            当前所点击的位置
     * @param context
     *            应用环境
     */
    ShareFileListener(Dialog dialog, ArrayList items, int position, Context context) {
        this.dialog = dialog;
        this.items = items;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The item is read at click time, so the list must still hold a FileItem at that index.
        String fullPathName = ((FileItem) items.get(position)).getPath();
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fullPathName)));
        intent.setType("*/*");
        ((Activity) context).startActivity(Intent.createChooser(intent, "发送文件"));

    }
}
