/*
 * Cancels the dialog on the key-down half of any key press, then turns off and discards the given
 * WebView's drawing cache.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

class CancelKeyListener implements DialogInterface.OnKeyListener {

	private final WebView webView;

	CancelKeyListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is consumed, so each press cancels once; the matching ACTION_UP falls
		// through and returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下时
			dialog.cancel();
			// 销毁缓存
			webView.setDrawingCacheEnabled(false);
			webView.destroyDrawingCache();
			// true拦截按键事件
			return true;
		}
		return false;
	}

}
