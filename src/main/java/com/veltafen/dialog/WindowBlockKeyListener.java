package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截所有按键
 */
class WindowBlockKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes every key, so none reach the dialog's default handling.
		return true;
	}

}
