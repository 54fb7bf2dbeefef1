/*
 * Closes the dialog and opens FileMgrActivity for a result with request code 1, passing along the
 * current path.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltafen.browser.activity.BookmarkHistoryMgrActivity;
import com.veltafen.browser.activity.FileMgrActivity;

/**
 * 文件浏览中切换按钮的监听器
 * 
 */
class OpenFileManagerListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final String path;

    /**
     * 构建一个文件浏览监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param context
     *            应用环境
     * @param path
     *            表示当前的路径
     */
    OpenFileManagerListener(Dialog dialog, Context context, String path) {
        this.dialog = dialog;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // 释放当前的弹出框
        dialog.dismiss();

        // 跳转到文件浏览模块
        Intent mIntent = new Intent(context, FileMgrActivity.class);
        // The simple name of BookmarkHistoryMgrActivity is both the intent action and the extra
        // key holding the path, so the receiver must read it with that same string.
        String name = BookmarkHistoryMgrActivity.class.getSimpleName();
        mIntent.setAction(name);
        // The context must be an Activity, since it is cast to one to start the screen for a
        // result.
        mIntent.putExtra(name, path);

        ((Activity) context).startActivityForResult(mIntent, 1);
    }
}
