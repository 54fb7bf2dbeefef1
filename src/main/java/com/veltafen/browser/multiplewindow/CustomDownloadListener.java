/*
 * Passes download requests from the web view to its innerController. Requests are dropped while
 * the view is in the background or no controller is set.
 */
package com.veltafen.browser.multiplewindow;

import android.webkit.DownloadListener;

class CustomDownloadListener implements DownloadListener {
    final CustomWebView webView;

    CustomDownloadListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }
}
