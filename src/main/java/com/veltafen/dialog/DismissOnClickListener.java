/*
 * Dismisses its dialog on every click and does nothing else.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	
	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
