/*
 * Share-button handler that dismisses the dialog, then shares title, content and image URL to
 * Yixin_Moments through DialogHelper.shareToPlatform. The URL goes in the last argument, with null
 * in the slot the Sina listener uses.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class YixinMomentsClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final String title;
	private final String content;
	private final String imageUrl;

	YixinMomentsClickListener(Dialog dialog, Context context, String title, String content, String imageUrl) {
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
		DialogHelper.shareToPlatform(context, SharePlatform.Yixin_Moments, title, content, null, imageUrl);
	}

}
