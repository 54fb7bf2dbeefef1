/*
 * WebViewClient that hides the given progress bar once a page finishes loading.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressHidingWebViewClient extends WebViewClient
{
	final BookmarkHistoryMgrActivity activity;
	private final ProgressBar progressBar;

	ProgressHidingWebViewClient(BookmarkHistoryMgrActivity activity, ProgressBar progressBar)
	{
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// If onPageFinished fires again, the bar is already gone and nothing changes.
		if (progressBar.getVisibility() == View.VISIBLE)
		{
			progressBar.setVisibility(View.GONE);
		}
	}
}
