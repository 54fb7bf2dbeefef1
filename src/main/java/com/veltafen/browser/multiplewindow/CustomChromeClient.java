/*
 * Chrome client bound to one CustomWebView, whose package-private fields it reads and fills. It
 * lazily creates the video poster and loading view and caches them on the web view, and it doubles
 * requested storage quotas. JavaScript dialogs, progress, titles and geolocation prompts are
 * forwarded to the view's innerController, but only when the view is foreground and a controller
 * is set. When a favicon arrives outside incognito mode, it saves the icon to disk and writes a
 * history record.
 */
package com.veltafen.browser.multiplewindow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.veltafen.browser.R;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.ImageFileUtil;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

class CustomChromeClient extends WebChromeClient {
    final CustomWebView webView;

    CustomChromeClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The bitmap is decoded once and stored on the web view, so later calls reuse the same
        // instance.
        if (this.webView.defaultVideoPoster == null) {
            this.webView.defaultVideoPoster = BitmapFactory.decodeResource(this.webView.context.getResources(), R.drawable.icon_default_video);
        }
        return this.webView.defaultVideoPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (webView.videoLoadingView == null) {
            // Inflated without a parent because WebView attaches the returned view itself; the
            // cached instance is reused afterwards.
            webView.videoLoadingView = LayoutInflater.from(webView.context).inflate(R.layout.view_loading_video, null);
        }
        return webView.videoLoadingView;
    }

    @Deprecated
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        // Grants twice the estimate, e.g. an estimated 3 MB database gets a 6 MB quota.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        webView.hideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                return webView.innerController.onJsAlert(view, url, message, result);
            }
        }
        // Returning false leaves the dialog to WebView's default handling whenever the view is in
        // the background or has no controller.
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                return webView.innerController.onJsConfirm(view, url, message, result);
            }
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                return webView.innerController.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onProgressChanged(view, newProgress);
            }
        }

        // In night mode the text that init read from a raw resource is passed to loadUrl on every
        // progress step, so it runs several times per page load.
        if (webView.appSettings.isNightMode()) {
            view.loadUrl(webView.url);
        }
    }

    @Deprecated
    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        // Same doubling rule as the database quota, e.g. 2 MB needed gives a 4 MB app cache quota.
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // Incognito mode skips both the icon file and the history record.
        if (!this.webView.appSettings.isIncognito()) {
            Session session = new Session();

            String title = view.getTitle();
            if (TextUtils.isEmpty(title)) {
                // Pages without a title are stored under a fixed placeholder text instead of an
                // empty host.
                session.setHost("找不到网页");
            } else {
                session.setHost(title);
            }

            AppDirectories webResources = AppDirectories.getInstance(webView.context);
            // The icon file is named by the md5 of the page URL, so revisiting a page overwrites
            // the same file; an empty URL falls back to the md5 of "about:blank".
            String save_dir = webResources.webHistoryIconDir + File.separator;
            String url = view.getUrl();
            if (TextUtils.isEmpty(url)) {
                session.setPath("about:blank");
                session.setToken(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(ImageFileUtil.overwriteBitmap(webView.context, icon, save_dir + StorageUtil.md5("about:blank"))));
            } else {
                session.setPath(url);
                session.setToken(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(ImageFileUtil.overwriteBitmap(webView.context, icon, save_dir + StorageUtil.md5(url))));
            }

            // The expiry field holds the visit time in epoch milliseconds.
            session.setExpires(System.currentTimeMillis());
            // The record is written only when the network is available;
            // CustomWebViewClient.onPageFinished writes the same kind of record using getFavicon.
            if (NetworkUtils.isNetworkAvailable(webView.context)) {
                webView.historyManager.save(session);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (this.webView.foreground) {
            if (this.webView.innerController != null) {
                webView.innerController.onReceivedTitle(view, title);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Fullscreen video is handled by CustomWebView, which keeps the callback for
        // onHideCustomView.
        this.webView.showCustomView(view, callback);
    }
}
