/*
 * Connects a WebView's browser-side callbacks to the app. JavaScript alert, confirm and prompt
 * calls open dialogs built from the shared WebSitesView's context, and night mode reapplies its
 * script as pages load. The storage quota callbacks grant more space than each request needs.
 */
package com.veltafen.browser.view;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.veltafen.browser.R;
import com.veltafen.dialog.DialogHelper;

class BrowserChromeClient extends WebChromeClient
{
    final WebSitesView sitesView;

    BrowserChromeClient(WebSitesView sitesView)
    {
        this.sitesView = sitesView;
    }

    /** @deprecated */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        // The granted quota is twice the estimated size, so a database estimated at 5 MB gets 10
        // MB.
        quotaUpdater.updateQuota(2L * estimatedDatabaseSize);
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result)
    {
        DialogHelper.showJsAlertDialog(this.sitesView.context, R.drawable.ic_action_notification_warning, url, message, result);
        // Returning true tells the WebView the app handles this dialog, so the page's script waits
        // until the passed result is confirmed or cancelled.
        return true;
    }

    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result)
    {
        DialogHelper.showJsConfirmDialog(this.sitesView.context, url, message, result);
        return true;
    }

    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result)
    {
        DialogHelper.showJsPromptDialog(this.sitesView.context, url, message, defaultValue, result);
        return true;
    }

    public void onProgressChanged(WebView webView, int progress)
    {
        super.onProgressChanged(webView, progress);
        // This runs on every progress update, so with night mode on the script is loaded again
        // several times while one page loads.
        if (this.sitesView.appSettings.isNightMode())
        {
            webView.loadUrl(this.sitesView.nightModeScript);
        }
    }

    /** @deprecated */
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)
    {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        // As with the database quota, the new cache quota is double what was asked: 4 MB required
        // gives 8 MB.
        quotaUpdater.updateQuota(requiredStorage * 2L);
    }
}
