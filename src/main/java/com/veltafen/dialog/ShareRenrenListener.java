/*
 * Closes the dialog and shares through DialogHelper.shareToPlatform with SharePlatform.Renren,
 * passing title, page URL and icon URL and null as the last argument.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 分享到人人网的监听器
 * 
 */
class ShareRenrenListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final String title;
    private final String url;
    private final String iconUrl;

    ShareRenrenListener(Dialog dialog, Context context, String title, String url, String iconUrl) {
        this.dialog = dialog;
        this.context = context;
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onClick(View v) {
        // The dismiss runs before the share call starts.
        dialog.dismiss();
        // 开始分享到人人网
        DialogHelper.shareToPlatform(context, SharePlatform.Renren, title, url, iconUrl, null);
    }
}
