/*
 * Sets pageReady so the next page finish ends the refresh, clears the WebView cache including disk
 * files, and reloads the site.
 */
package com.veltafen.browser.home;

class ReloadSiteRunnable implements Runnable {
	final PullRefreshListener owner;

	ReloadSiteRunnable(PullRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.pageReady = true;
		owner.owner.webView.clearCache(true);
		owner.owner.webView.loadUrl("http://site.example/");
	}
}
