package com.veltafen.browser.multiplewindow;

import android.webkit.DownloadListener;

class CustomDownloadListener implements DownloadListener {
    final CustomWebView webView;

    CustomDownloadListener(CustomWebView paramWebView) {
        webView = paramWebView;
    }

    @Override
    public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onDownloadStart(paramString1, paramString2, paramString3, paramString4, paramLong);
            }
        }
    }
}
