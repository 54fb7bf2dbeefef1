/*
 * Closes the dialog and shares to SharePlatform.Wechat_Moments through
 * DialogHelper.shareToPlatform.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 分享到微信朋友圈的监听器
 * 
 */
class ShareWechatMomentsListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final String title;
    private final String content;
    private final String imageUrl;

    ShareWechatMomentsListener(Dialog dialog, Context context, String title, String content,
                               String imageUrl) {
        this.dialog = dialog;
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Argument order differs from the Renren share: content takes the slot where Renren passes
        // the URL, the icon slot is null, and the image URL goes last.
        DialogHelper.shareToPlatform(context, SharePlatform.Wechat_Moments, title, content, null,
                imageUrl);
    }
}
