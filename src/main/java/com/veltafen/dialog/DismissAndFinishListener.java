package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;

	DismissAndFinishListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Hides the soft keyboard after closing; the context must be an Activity.
		SystemUtil.hideKeyboard((Activity)context);
	}

}
