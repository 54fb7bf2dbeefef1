/*
 * Handles both buttons of the copy popup: it dismisses the popup first, then either copies the
 * popup's URL to the clipboard and shows a short toast, or asks the home fragment to load that
 * URL. Last, it hides the soft keyboard.
 */
package com.veltafen.browser.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

class CopyPopupClickListener implements View.OnClickListener {
	final CopyPopupWindow owner;
	CopyPopupClickListener(CopyPopupWindow copyPopupWindow) {
		this.owner = copyPopupWindow;
	}
	@Override
	public void onClick(View v) {
		owner.dismiss();
		switch (v.getId()) {
		case R.id.copy_window_copy:
			SystemUtil.copyToClipboard((Activity) owner.context, owner.url);

			ToastUtil.makeToast(owner.context, "\u5df2\u590d\u5236\u5230\u526a\u5207\u677f", Toast.LENGTH_SHORT).show();
			break;
		case R.id.copy_window_open:
			owner.callback.loadUrl(owner.url);
			break;
		default:
			break;
		}
		// This runs after every click, including unknown ids, so the keyboard is hidden whichever
		// view was pressed; the context must be an Activity for this cast.
		SystemUtil.hideKeyboard((Activity)owner.context);
	}
	
}
