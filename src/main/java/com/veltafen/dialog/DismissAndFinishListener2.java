package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class DismissAndFinishListener2 implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;

	DismissAndFinishListener2(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Hides the keyboard after closing; a non-Activity context makes this cast throw.
		SystemUtil.hideKeyboard((Activity)context);
	}

}
