/*
 * Receives page, download, dialog and title events from the web view and turns them into changes
 * on the owning BrowserHomeFragment. onPageStarted and onPageFinished toggle the progress bar and
 * swap the refresh button with the forward button. JavaScript, authentication and location
 * requests are delegated to DialogHelper. Received titles are written to the address bar and,
 * outside incognito, saved to search history.
 */
package com.veltafen.browser.home;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.veltafen.browser.R;
import com.veltafen.browser.model.SearchHistoryItem;
import com.veltafen.browser.listener.WebEventListener;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.FileTypes;

class WebViewListenerImpl implements WebEventListener {
	
	final BrowserHomeFragment panel;
	WebViewListenerImpl(BrowserHomeFragment panel) {
		this.panel = panel;
	}
	/**
	 * 加载进度条
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		panel.progressBar.setProgress(newProgress);
	}
	/**
	 * 页面认证请求
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		DialogHelper.showHttpAuthDialog(panel.activity, view, handler, host, realm);
	}
	/**
	 * 加载的页面结束
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		// scroll by one pixel and back to refresh the page display
		int scrollY = view.getScrollY();
		int scrollX = view.getScrollX();
		view.scrollTo(scrollX, scrollY+1);
		view.scrollTo(scrollX, scrollY);
		if (panel.progressBar.getVisibility() == View.VISIBLE) {
			panel.progressBar.setVisibility(View.GONE);
		}
		// A visible refresh button marks a load in progress; on finish it gives way to the forward
		// button, which is enabled only when the tab manager can go forward.
		if (panel.refreshButton.getVisibility() == View.VISIBLE) {
			panel.refreshButton.setVisibility(View.GONE);
			if(panel.btnForward.getVisibility() == View.GONE){
				panel.btnForward.setVisibility(View.VISIBLE);
				if(panel.tabManager.canGoForward()){
					panel.btnForward.setEnabled(true);
				}else {
					panel.btnForward.setEnabled(false);
				}
			}
		}
		// Only the first finish after hasLoadedUrl is set clears the back/forward history. Later
		// loads keep theirs.
		if(panel.hasLoadedUrl){
			panel.hasLoadedUrl = false;
			view.clearHistory();
		}
		
		// Called on every finished load with the final URL.
		DialogHelper.showOpenExternalDialog(panel.activity, url);
	}
	/**
	 * 加载的页面启动
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (panel.progressBar.getVisibility() == View.GONE) {
			panel.progressBar.setVisibility(View.VISIBLE);
		}
		if(panel.refreshButton.getVisibility() == View.GONE){
			panel.refreshButton.setVisibility(View.VISIBLE);
			if(panel.btnForward.getVisibility() == View.VISIBLE){
				panel.btnForward.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 地理位置请求
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		DialogHelper.showLocationPermissionDialog(panel.activity, origin, callback);
	}
	/**
	 * 下载监听
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Downloads whose MIME type is neither listed in FileTypes nor application/octet-stream
		// are ignored without any dialog.
		if (FileTypes.getMimeTypes().containsKey(mimetype) || mimetype.equals("application/octet-stream")) {
			String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
			String extension = "";
			// The extension is taken from the last dot in the whole URL and kept only if it
			// exactly matches an entry in FileTypes.EXTENSIONS; otherwise it is reset to empty.
			if (url.indexOf(".") != -1) {
				extension = url.substring(url.lastIndexOf("."));
				boolean validExtension = false;
				for (String ext : FileTypes.EXTENSIONS) {
					if (extension.equals(ext)) {
						validExtension = true;
					}
				}
				if (!validExtension) {
					extension = "";
				}
			}
			// A valid extension replaces the guessed one or is appended to it: a guessed
			// "file.bin" with ".apk" becomes "file.apk", and "file" becomes "file.apk"; an empty
			// extension keeps the guessed name.
			fileName = !TextUtils.isEmpty(extension) ? (fileName.indexOf(".") != -1) ? fileName.substring(0, fileName.lastIndexOf(".")) + extension : fileName + extension : fileName;
			DialogHelper.showDownloadDialog(fileName, contentLength, url, panel.ivSideButton, panel.activity);
		}
	}
	/**
	 * JsAlert弹窗
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		DialogHelper.showJsAlertDialog(panel.activity, R.drawable.ic_aler, url, message, result);
		// Returning true reports the alert as handled here, with the dialog given the JsResult to
		// complete.
		return true;
	}
	/**
	 * JsPrompt弹窗
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		DialogHelper.showJsPromptDialog(panel.activity, url, message, defaultValue, result);
		return true;
	}
	
	/**
	 * 接收到网页标题
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The address field shows the page title, not the URL.
		panel.etUrl.setText(title);
		if(!panel.settings.isIncognito()){
			SearchHistoryItem entry = new SearchHistoryItem();
			// Missing titles and URLs fall back to fixed placeholders, so every history entry has
			// both a key and a value.
			if(TextUtils.isEmpty(title)){
				entry.setKey("找不到网页");
			}else{
				entry.setKey(title);
			}
			if(TextUtils.isEmpty(view.getUrl())){
				entry.setValue("about:blank");
			}else{
				entry.setValue(view.getUrl());
			}
			// An entry is inserted only if no stored row has the same key and value pair, so
			// revisiting a page whose title has not changed adds nothing.
			if(!panel.searchHistoryDao.exists(entry.getKey(), entry.getValue()))
				panel.searchHistoryDao.insert(entry);
		}
	}

	
	/**
	 * JsConfirm弹窗
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		DialogHelper.showJsConfirmDialog(panel.activity, url, message, result);
		return true;
	}
}
