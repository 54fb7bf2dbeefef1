/*
 * Mirrors the address watcher for the bottom search field, swapping the clear and voice buttons
 * and the search button label as the text becomes non-empty or empty.
 */
package com.veltafen.browser.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltafen.browser.R;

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
		// Unlike the address watcher, this runs without a focus check, so programmatic text
		// changes also update the buttons.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.etSearch.getLayoutParams();
		if (s.length() > 0) {
			if (owner.btnSearchClear.getVisibility() == View.GONE) {
				owner.btnSearchClear.setVisibility(View.VISIBLE);
			}
			
			if (owner.btnSearchVoice.getVisibility() == View.VISIBLE) {
				owner.btnSearchVoice.setVisibility(View.GONE);
			}
			// Anchoring the field left of the visible button lets it fill the freed space, and the
			// "搜索" label replaces "取消" once there is text to submit.
			lp.addRule(RelativeLayout.LEFT_OF, R.id.search_clear_button);
			owner.etSearch.setLayoutParams(lp);
			owner.btnSearch.setText("搜索");
		} else {
			if (owner.btnSearchClear.getVisibility() == View.VISIBLE) {
				owner.btnSearchClear.setVisibility(View.GONE);
			}
			if (owner.btnSearchVoice.getVisibility() == View.GONE) {
				owner.btnSearchVoice.setVisibility(View.VISIBLE);
			}
			lp.addRule(RelativeLayout.LEFT_OF, R.id.bottom_voice_button);
			owner.etSearch.setLayoutParams(lp);
			owner.btnSearch.setText("取消");
		}
	}
}
