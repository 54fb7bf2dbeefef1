/*
 * Handler that turns share-result messages into short toasts and passes a URL message to the home
 * fragment for loading. Messages are handled on the looper of the thread that created the handler.
 */
package com.veltafen.browser.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.dialog.ToastUtil;

/**
 * 分享消息处理器
 */
public class ShareMessageHandler extends Handler {
    private MainActivity activity;
    private BrowserHomeFragment callback;

    public ShareMessageHandler(MainActivity activity, BrowserHomeFragment callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 means success, 1 failure and 2 cancellation, each shown as a toast. Code 3
        // carries a URL in obj, which must be non-null because toString is called on it. Other
        // codes do nothing here.
        switch (msg.what) {
            case 0:
                Toast shareCompleteToast = ToastUtil.makeToast(activity, "分享成功", Toast.LENGTH_SHORT);
                shareCompleteToast.show();
                break;
            case 2:
                Toast shareCancelToast = ToastUtil.makeToast(activity, "取消分享", Toast.LENGTH_SHORT);
                shareCancelToast.show();
                break;
            case 1:
                Toast errorToast = ToastUtil.makeToast(activity, "分享失败", Toast.LENGTH_SHORT);
                errorToast.show();
                break;
            case 3:
                String curURL = msg.obj.toString();
                callback.loadUrl(curURL);
                break;
        }
        super.handleMessage(msg);
    }
}
