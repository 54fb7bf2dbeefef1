/*
 * Share-button handler that dismisses the dialog, then shares only title and content to
 * TencentWeibo through DialogHelper.shareToPlatform, with null in both trailing image arguments.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class TencentWeiboClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;
	private final String title;
	private final String content;

	TencentWeiboClickListener(Dialog dialog, Context context, String title, String content) {
		this.dialog = dialog;
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// 隐藏窗口
		dialog.dismiss();
		DialogHelper.shareToPlatform(context, SharePlatform.TencentWeibo, title, content, null, null);
	}

}
