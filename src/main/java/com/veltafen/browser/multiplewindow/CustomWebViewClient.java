/*
 * Web view client for one CustomWebView. Each page start resets the background colour for night or
 * day mode. Each finished page enables images, records history outside incognito mode and forwards
 * the event. Network-type load errors are turned into a search when possible. HTTP auth goes to
 * the controller or is cancelled, and SSL errors always cancel the load.
 */
package com.veltafen.browser.multiplewindow;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltafen.browser.R;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.ImageFileUtil;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

class CustomWebViewClient extends WebViewClient {
    final CustomWebView webView;

    CustomWebViewClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Pairs with the pre-KitKat setup in CustomWebView, which starts with images disabled
        // until the first page finishes.
        if (!this.webView.settings.getLoadsImagesAutomatically()) {
            this.webView.settings.setLoadsImagesAutomatically(true);
        }

        if (webView.appSettings.isNightMode()) {
            view.loadUrl(webView.url);
        }

        // Same record-building rule as CustomChromeClient.onReceivedIcon: placeholder host for
        // empty titles, and an icon file named by the md5 of the URL or of "about:blank".
        if (!this.webView.appSettings.isIncognito()) {
            Session session = new Session();
            Bitmap favicon = view.getFavicon();

            String title = view.getTitle();
            if (TextUtils.isEmpty(title)) {
                session.setHost("找不到网页");
            } else {
                session.setHost(title);
            }

            AppDirectories webResources = AppDirectories.getInstance(webView.context);
            String save_dir = webResources.webHistoryIconDir + File.separator;
            if (TextUtils.isEmpty(url)) {
                session.setPath("about:blank");
                session.setToken(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(ImageFileUtil.overwriteBitmap(webView.context, favicon, save_dir + StorageUtil.md5("about:blank"))));
            } else {
                session.setPath(url);
                session.setToken(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(ImageFileUtil.overwriteBitmap(webView.context, favicon, save_dir + StorageUtil.md5(url))));
            }

            session.setExpires(System.currentTimeMillis());
            // As in the chrome client, nothing is saved while the network is unavailable.
            if (NetworkUtils.isNetworkAvailable(webView.context)) {
                webView.historyManager.save(session);
            }
        }

        // Forwarded after history is saved, so the controller sees the event last.
        if (webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onPageFinished(view, url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Transparent is set first and then replaced by the night or day colour below.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.appSettings.isNightMode()) {
            webView.setBackgroundColor(webView.getResources().getColor(R.color.transparent_80));
        } else {
            webView.setBackgroundColor(webView.getResources().getColor(R.color.white));
        }

        if (webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only these four connection-type errors are redirected; other error codes keep WebView's
        // default error handling.
        if (errorCode == ERROR_BAD_URL
                || errorCode == ERROR_CONNECT
                || errorCode == ERROR_HOST_LOOKUP
                || errorCode == ERROR_TIMEOUT) {
            // 网络可用时改用默认搜索引擎搜索出错的地址（出错的是这个搜索页本身时不再搜索）
            if (NetworkUtils.isNetworkAvailable(webView.context)
                    && !failingUrl.startsWith(AppConfig.searchEngineUrls[webView.appSettings.getDefaultSearchEngine()])) {
                int defaultSearchEngine = webView.appSettings.getDefaultSearchEngine();
                view.loadUrl(AppConfig.searchEngineUrls[defaultSearchEngine] + Uri.encode(failingUrl));
            } else {
                // Stopping here avoids an endless loop when offline or when the search page itself
                // failed.
                view.stopLoading();
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onReceivedHttpAuthRequest(view, handler, host, realm);
                // Returning here keeps the handler open for the controller to answer.
                return;
            }
        }
        // 无人应答时取消请求，页面不再一直等待
        handler.cancel();
    }

    /**
     * 如果出现证书问题，取消加载网页
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.appSettings.isNightMode()) {
            // Night-mode text is loaded before the navigation; super returns false, so WebView
            // still loads the requested URL itself.
            view.loadUrl(webView.url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
