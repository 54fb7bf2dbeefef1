/*
 * Keeps the address bar's trailing buttons in step with its text while it has focus: with text it
 * shows the clear button and the "进入" (enter) label, and when empty it shows the voice button and
 * the "取消" (cancel) label.
 */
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
		// Text set while the field is unfocused, such as the page title written in
		// onReceivedTitle, leaves the buttons untouched.
		if (owner.etUrl.isFocused()) {
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.etUrl.getLayoutParams();
			if (s.length() > 0) {
				if (owner.btnUrlVoice.getVisibility() == View.VISIBLE) {
					owner.btnUrlVoice.setVisibility(View.GONE);
				}
				
				if (owner.btnUrlClear.getVisibility() == View.GONE) {
					owner.btnUrlClear.setVisibility(View.VISIBLE);
				}
				// The field is re-anchored to whichever button is visible so it stretches up to
				// it; addRule overwrites the previous LEFT_OF target.
				lp.addRule(RelativeLayout.LEFT_OF, R.id.top_clear_button);
				owner.etUrl.setLayoutParams(lp);
				owner.btnAddressUrl.setText("进入");
			} else {
				if (owner.btnUrlClear.getVisibility() == View.VISIBLE) {
					owner.btnUrlClear.setVisibility(View.GONE);
				}
				if (owner.btnUrlVoice.getVisibility() == View.GONE) {
					owner.btnUrlVoice.setVisibility(View.VISIBLE);
				}
				lp.addRule(RelativeLayout.LEFT_OF, R.id.url_voice_button);
				owner.etUrl.setLayoutParams(lp);
				owner.btnAddressUrl.setText("取消");
			}
		}
	}
}
