/*
 * Cancel button of a dialog opened over a WebView: a click closes the dialog, releases the view's
 * drawing cache and shows a short toast.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

class WebPageCancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final WebView webView;
	private final Context context;

	WebPageCancelClickListener(Dialog dialog, WebView webView, Context context) {
		this.dialog = dialog;
		this.webView = webView;
		this.context = context;
	}

	/**
	 * cancel() also fires any cancel listener set on the dialog. The web view's drawing cache is
	 * released so no snapshot stays behind.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏窗口
		dialog.cancel();
		// 销毁缓存
		webView.setDrawingCacheEnabled(false);
		// Turning the cache off first keeps the next draw from building it again.
		webView.destroyDrawingCache();
		// 给出提示
		ToastUtil.makeToast(context, "取消", Toast.LENGTH_SHORT).show();
	}

}
