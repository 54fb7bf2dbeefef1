/*
 * Find-bar button that steps back to the previous match by calling findNext(false) on the web view
 * captured when the search started.
 */
package com.veltafen.dialog;

import android.view.View;

import com.veltafen.browser.multiplewindow.CustomWebView;

/**
 * find_pre
 *
 */
class FindPreviousListener implements View.OnClickListener {
	
	final FindInPageListener findInPageListener;
	private final CustomWebView webView;

	FindPreviousListener(FindInPageListener findInPageListener, CustomWebView webView) {
		this.findInPageListener = findInPageListener;
		this.webView = webView;
	}

	@Override
	public void onClick(View view) {
		// 查上一个
		webView.findNext(false);
	}

}
