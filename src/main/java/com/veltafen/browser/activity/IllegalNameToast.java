/*
 * Shows the toast saying the file name contains special characters, posted to the UI thread by
 * StartDownloadClickListener when the name holds a reserved character.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class IllegalNameToast implements Runnable {
    final StartDownloadClickListener task;

    IllegalNameToast(StartDownloadClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(task.parent.parent.activity, "文件名称中含有特殊字符", Toast.LENGTH_SHORT).show();
    }
}
