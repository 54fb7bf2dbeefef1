/*
 * Closes the share dialog and sends the title and summary to DialogHelper.shareToPlatform with
 * SharePlatform.QQ; the last two arguments are passed as null.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 分享到QQ
 * 
 */
class ShareQQListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;
	private final String title;
	private final String summary;

	ShareQQListener(Dialog dialog, Context context, String title, String summary) {
		this.dialog = dialog;
		this.context = context;
		this.title = title;
		this.summary = summary;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		DialogHelper.shareToPlatform(context, SharePlatform.QQ, title, summary, null, null);
	}
}
