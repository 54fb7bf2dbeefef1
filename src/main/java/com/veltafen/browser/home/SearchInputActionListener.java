/*
 * Editor-action handler for the search field. The trimmed text is passed as it is to the
 * fragment's loadUrl.
 */
package com.veltafen.browser.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchInputActionListener implements TextView.OnEditorActionListener {
	
	final BrowserHomeFragment owner;
	SearchInputActionListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Go action loads and blank input is ignored. Returning false leaves the event to
		// default handling.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			String inputUrl = owner.etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(inputUrl)) {
				// Unlike the address handler, this one leaves the keyboard and the suggestion
				// popup as they are.
				owner.loadUrl(inputUrl);
			}
		}
		return false;
	}

}
