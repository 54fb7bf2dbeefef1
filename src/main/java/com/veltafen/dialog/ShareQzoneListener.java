/*
 * Closes the share dialog and forwards title, content and url to DialogHelper.shareToPlatform for
 * SharePlatform.QQ_ZONE, with the final argument null.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 分享到QQ空间
 * 
 */
class ShareQzoneListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;
	private final String title;
	private final String content;
	private final String url;

	ShareQzoneListener(Dialog dialog, Context context, String title, String content, String url) {
		this.dialog = dialog;
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		// Dismissal comes first, so the dialog is already closed while the platform share runs.
		dialog.dismiss();
		DialogHelper.shareToPlatform(context, SharePlatform.QQ_ZONE, title, content, url, null);
	}
}
