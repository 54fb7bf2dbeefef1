/*
 * Closes the update prompt and then starts the download through the given UpdateChecker; because
 * the dismiss comes first, the dialog closes even if startDownload throws.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.update.UpdateChecker;

/**
 * 关闭弹出框并开始下载的监听器
 * 
 */
class DismissAndRunListener implements View.OnClickListener {
    private final Dialog dialog;
    private final UpdateChecker info;

    /**
     * 构建一个运行检查升级的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param info
     *            表示当前情况的检查对象
     */
    DismissAndRunListener(Dialog dialog, UpdateChecker info) {

        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // 下载所需的APK文件
        info.startDownload();
    }
}
