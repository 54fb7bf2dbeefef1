/*
 * Shows the game channel's search button while the search field has focus, and hides it along with
 * the soft keyboard when focus leaves.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.dialog.SystemUtil;

class SearchFocusListener implements View.OnFocusChangeListener {
	final GameChannelActivity activity;

	SearchFocusListener(GameChannelActivity paramGameChannelActivity) {
		this.activity = paramGameChannelActivity;
	}

	public void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			// The visibility checks only skip calls that would change nothing; the outcome is the
			// same either way.
			if (this.activity.searchButton.getVisibility() == View.GONE)
				this.activity.searchButton.setVisibility(View.VISIBLE);
		} else {
			if (this.activity.searchButton.getVisibility() == View.VISIBLE)
				this.activity.searchButton.setVisibility(View.GONE);
			SystemUtil.hideKeyboard(this.activity);
		}
	}
}
