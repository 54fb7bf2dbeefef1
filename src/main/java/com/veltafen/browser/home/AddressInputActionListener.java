/*
 * Editor-action handler for the address field. On Go it closes the search field's suggestion list
 * if it is open, then loads the trimmed address through the fragment and hides the keyboard.
 */
package com.veltafen.browser.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltafen.dialog.SystemUtil;

/**
 * 地址栏点击按钮回车监听器
 */
class AddressInputActionListener implements TextView.OnEditorActionListener {
	final BrowserHomeFragment owner;

	AddressInputActionListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME Go action loads, and empty or blank input is ignored. Returning false keeps
		// the editor's default handling.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			// The suggestion popup belongs to etSearch, so it is closed here even though the text
			// is read from etUrl.
			if (owner.etSearch.isPopupShowing()) {
				owner.etSearch.dismissDropDown();
			}
			// Reads the address input, not the search input.
			String url = owner.etUrl.getText().toString().trim();
			if (!TextUtils.isEmpty(url)) {
				owner.loadUrl(url);
				SystemUtil.hideKeyboard(owner.activity);
			}
		}

		return false;
	}
}
