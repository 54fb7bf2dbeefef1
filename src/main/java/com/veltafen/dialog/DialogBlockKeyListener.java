/*
 * Returning true for each event stops it before the dialog's views and its own back-key cancel
 * handling.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截所有按键,包括后退键
 */
class DialogBlockKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
