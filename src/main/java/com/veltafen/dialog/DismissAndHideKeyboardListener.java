/*
 * Click handler that dismisses the dialog and then hides the soft keyboard of the focused view.
 * The context is cast to Activity, so it must be one.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class DismissAndHideKeyboardListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Context context;

	DismissAndHideKeyboardListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		dialog.dismiss();
		SystemUtil.hideKeyboard((Activity) context);
	}

}
