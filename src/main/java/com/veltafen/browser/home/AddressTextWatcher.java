package com.veltafen.browser.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltafen.browser.R;

class AddressTextWatcher implements TextWatcher {
	
	final BrowserHomeFragment owner;
	AddressTextWatcher(BrowserHomeFragment owner) {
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
		// Only focused edits swap buttons, so titles the web listener writes into this field while
		// it is unfocused leave the layout unchanged.
		if (owner.urlInput.isFocused()) {
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.urlInput.getLayoutParams();
			if (s.length() > 0) {
				if (owner.urlMicButton.getVisibility() == View.VISIBLE) {
					owner.urlMicButton.setVisibility(View.GONE);
				}
				
				if (owner.urlClearButton.getVisibility() == View.GONE) {
					owner.urlClearButton.setVisibility(View.VISIBLE);
				}
				// Non-empty text shows clear instead of the mic and anchors the input to it. Empty
				// text reverses this.
				lp.addRule(RelativeLayout.LEFT_OF, R.id.home_url_clear);
				owner.urlInput.setLayoutParams(lp);
				owner.urlActionButton.setText("进入");
			} else {
				if (owner.urlClearButton.getVisibility() == View.VISIBLE) {
					owner.urlClearButton.setVisibility(View.GONE);
				}
				if (owner.urlMicButton.getVisibility() == View.GONE) {
					owner.urlMicButton.setVisibility(View.VISIBLE);
				}
				lp.addRule(RelativeLayout.LEFT_OF, R.id.home_url_mic);
				owner.urlInput.setLayoutParams(lp);
				owner.urlActionButton.setText("取消");
			}
		}
	}
}
