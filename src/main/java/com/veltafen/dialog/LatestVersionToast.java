/*
 * Runnable that shows the already-latest-version toast; UpdateCheckTask posts it with
 * runOnUiThread so the toast is made on the UI thread.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 当前已是最新版本
 * 
 */
class LatestVersionToast implements Runnable {
    private final Context context;
    final UpdateCheckTask parent;

    LatestVersionToast(UpdateCheckTask parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
