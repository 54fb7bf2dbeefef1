/*
 * Pull-to-refresh hook that posts a ReloadSiteRunnable to the activity's UI thread, where WebView
 * calls must run.
 */
package com.veltafen.browser.home;

import com.veltafen.pullrefresh.ui.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
	final BrowserHomeFragment owner;

	PullRefreshListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.activity.runOnUiThread(new ReloadSiteRunnable(this));
	}
}
