/*
 * Callback contract for the outer browser controller. The web view's chrome client, web view
 * client and download listener forward page events, JavaScript dialogs, downloads, HTTP auth and
 * geolocation prompts to it. They forward only while their CustomWebView is marked foreground and
 * has this listener set.
 */
package com.veltafen.browser.listener;

import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

public interface WebEventListener {

    /**
     * The returned flag goes back to WebView unchanged; returning true means the implementer has
     * taken over and must confirm or cancel the result itself.
     */
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result);

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result);

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result);

    public void onProgressChanged(WebView wv, int progress);

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public void onReceivedTitle(WebView wv, String title);

    /**
     * When this is called the implementer owns the handler; CustomWebViewClient cancels the
     * handler itself only when no listener receives the call.
     */
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    /**
     * The callback is passed through untouched, so the implementer decides whether to grant or
     * deny the origin.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
}
