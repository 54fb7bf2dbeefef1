/*
 * Shows the toast saying there is not enough space, posted to the UI thread by
 * StartDownloadClickListener when StorageUtil reports too little room for the file size.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class LowStorageToast implements Runnable {
    final StartDownloadClickListener task;

    LowStorageToast(StartDownloadClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(task.parent.parent.activity, "当前内存空间不足", Toast.LENGTH_SHORT).show();
    }
}
