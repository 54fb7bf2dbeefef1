/*
 * WebView client for the pull-refresh page. It ends the refresh once a reload has set pageReady,
 * reloads its stored URL in night mode, and hands every link to the fragment's loadUrl instead of
 * the WebView.
 */
package com.veltafen.browser.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltafen.pullrefresh.ui.RefreshableView;

/**
 * 刷新WebView客户端
 */
class RefreshWebViewClient extends WebViewClient {
	final BrowserHomeFragment owner;

	private final RefreshableView refreshView;
	private final String url;

	RefreshWebViewClient(BrowserHomeFragment owner, RefreshableView pullRefreshView, String pageUrl) {
		this.owner = owner;

		refreshView = pullRefreshView;
		url = pageUrl;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (owner.pageReady) {
			refreshView.finishRefresh();
		}
		if (owner.settings.isNightMode()) {
			// this.url is the URL passed to the constructor, not the url parameter of the page
			// that finished.
			view.loadUrl(this.url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.loadUrl(url);
		return true;
	}
}
