package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截后退键，其他按键照常交给输入框
 */
class WindowBlockKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the back key is consumed; typing still reaches the prompt's EditText.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
