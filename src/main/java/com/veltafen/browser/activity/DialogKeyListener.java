/*
 * Closes the screenshot dialog on any key press and frees the web view's drawing cache.
 */
package com.veltafen.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final BookmarkHistoryMgrActivity activity;
	private final WebView webView;

	DialogKeyListener(BookmarkHistoryMgrActivity activity, WebView webView)
	{
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only ACTION_DOWN is handled, and it returns true to consume the event. Other actions,
		// such as key up, return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			dialog.cancel();
			webView.setDrawingCacheEnabled(false);
			webView.destroyDrawingCache();
			return true;
		}
		return false;
	}
}
