package com.veltafen.browser.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltafen.browser.R;

/**
 * Swaps the voice and clear buttons and the action label as the search text becomes empty or
 * non-empty.
 */
class SearchTextWatcher implements TextWatcher {
	
	final BrowserHomeFragment owner;
	SearchTextWatcher(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.searchInput.getLayoutParams();
		if (s.length() > 0) {
			if (owner.clearButton.getVisibility() == View.GONE) {
				owner.clearButton.setVisibility(View.VISIBLE);
			}
			
			if (owner.voiceButton.getVisibility() == View.VISIBLE) {
				owner.voiceButton.setVisibility(View.GONE);
			}
			// Re-adding LEFT_OF replaces the earlier anchor, and the params must be set again for
			// the new layout to apply.
			lp.addRule(RelativeLayout.LEFT_OF, R.id.home_search_clear);
			owner.searchInput.setLayoutParams(lp);
			owner.searchActionButton.setText("搜索");
		} else {
			if (owner.clearButton.getVisibility() == View.VISIBLE) {
				owner.clearButton.setVisibility(View.GONE);
			}
			if (owner.voiceButton.getVisibility() == View.GONE) {
				owner.voiceButton.setVisibility(View.VISIBLE);
			}
			lp.addRule(RelativeLayout.LEFT_OF, R.id.home_search_voice);
			owner.searchInput.setLayoutParams(lp);
			owner.searchActionButton.setText("取消");
		}
	}
}
