/*
 * Shows the toast saying the file name cannot be empty; StartDownloadClickListener posts it with
 * runOnUiThread because its click runs on the dialog's worker thread.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class EmptyNameToast implements Runnable {
    final StartDownloadClickListener task;

    EmptyNameToast(StartDownloadClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(task.parent.parent.activity, "文件名不能为空", Toast.LENGTH_SHORT).show();
    }
}
