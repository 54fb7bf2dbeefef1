/*
 * Share-button handler that dismisses the dialog first, then shares title, content and image URL
 * to SinaWeibo through DialogHelper.shareToPlatform. The URL goes in the fifth argument, while the
 * Yixin listener passes its URL sixth.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class SinaWeiboClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final String title;
	private final String content;
	private final String imageUrl;

	SinaWeiboClickListener(Dialog dialog, Context context, String title, String content, String imageUrl) {
		this.dialog = dialog;
		this.context = context;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		// 隐藏窗口
		dialog.dismiss();
		DialogHelper.shareToPlatform(context, SharePlatform.SinaWeibo, title, content, imageUrl, null);
	}

}
