/*
 * Cancel button of the screenshot dialog. It closes the dialog, disables and frees the web view's
 * drawing cache, and shows a short cancel toast.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

class ScreenshotCancelListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final Dialog dialog;
	private final WebView webView;

	ScreenshotCancelListener(BookmarkHistoryMgrActivity activity, Dialog dialog, WebView webView)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.webView = webView;
	}

	@Override
	public void onClick(View v)
	{
		this.dialog.cancel();
		// The cache is released the same way as in DialogKeyListener, so it is freed whichever way
		// the dialog closes.
		this.webView.setDrawingCacheEnabled(false);
		this.webView.destroyDrawingCache();
		ToastUtil.makeToast(this.activity, "取消", Toast.LENGTH_SHORT).show();
	}
}
