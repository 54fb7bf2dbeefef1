/*
 * Shows a short fixed toast through the download task's popup context. ImageDownloadTask posts it
 * on the UI thread after the PNG file is written.
 */
package com.veltafen.browser.view;

import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class SaveSuccessToast implements Runnable
{
    final ImageDownloadTask task;

    SaveSuccessToast(ImageDownloadTask task)
    {
        this.task = task;
    }

    public void run()
    {
        ToastUtil.makeToast(this.task.popup.context, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
    }
}
