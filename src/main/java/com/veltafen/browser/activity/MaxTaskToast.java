/*
 * Shows the toast saying the download task limit is reached, posted by StartDownloadClickListener
 * when the download manager reports that it is full.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class MaxTaskToast implements Runnable {
    final StartDownloadClickListener task;

    MaxTaskToast(StartDownloadClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(task.parent.parent.activity, "当前下载任务已达到最大值", Toast.LENGTH_SHORT).show();
    }
}
