/*
 * Click listener that only dismisses the dialog passed to its constructor.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss the dialog
 * 
 */
class DismissListener implements View.OnClickListener {
	
	private final Dialog dialog;
	
	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
