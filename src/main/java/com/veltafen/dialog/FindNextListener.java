/*
 * Find-bar button that moves to the next match of the current search by calling findNext(true) on
 * the web view bound at construction.
 */
package com.veltafen.dialog;

import android.view.View;

import com.veltafen.browser.multiplewindow.CustomWebView;

/**
 * find_next
 *
 */
class FindNextListener implements View.OnClickListener {
	
	final FindInPageListener findInPageListener;
	private final CustomWebView webView;

	FindNextListener(FindInPageListener findInPageListener, CustomWebView webView) {
		this.findInPageListener = findInPageListener;
		this.webView = webView;
	}

	@Override
	public void onClick(View view) {
		// 查下一个
		webView.findNext(true);
	}

}
