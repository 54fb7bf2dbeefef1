/*
 * Close button of the find-in-page bar: it dismisses the bar's dialog, then clears the match
 * highlights in the web view the search ran in.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.multiplewindow.CustomWebView;

/**
 * find_close
 *
 */
class ClearFindMatchesListener implements View.OnClickListener {

	final FindInPageListener findInPageListener;
	private final Dialog dialog;
	private final CustomWebView webView;

	ClearFindMatchesListener(FindInPageListener findInPageListener, Dialog dialog, CustomWebView webView) {
		this.findInPageListener = findInPageListener;
		this.dialog = dialog;
		this.webView = webView;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// 清除查字功能
		webView.clearMatches();
	}

}
