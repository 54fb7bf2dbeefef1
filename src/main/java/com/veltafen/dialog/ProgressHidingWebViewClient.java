/*
 * WebViewClient that sets the given progress bar to GONE whenever a page finishes loading. Nothing
 * here makes the bar visible again.
 */
package com.veltafen.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressHidingWebViewClient extends WebViewClient {

	private final ProgressBar progressBar;

	ProgressHidingWebViewClient(ProgressBar progressBar) {
		super();
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

}
