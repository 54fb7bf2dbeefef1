/*
 * Switches the address bar into editing on focus and back to a resting mode on blur, acting on the
 * owning BrowserHomeFragment's views.
 */
package com.veltafen.browser.home;

import android.view.View;

class AddressFocusListener implements View.OnFocusChangeListener {
	
	final BrowserHomeFragment owner;
	AddressFocusListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			if(owner.btnAddressUrl.getVisibility() == View.GONE){
				owner.btnAddressUrl.setVisibility(View.VISIBLE);
			}
			owner.setUrlEditMode(1);
			owner.etUrl.setSelectAllOnFocus(true);
			owner.etUrl.selectAll();
		}else{
			// A current item above 1 restores URL mode 0, while item 0 or 1 returns to search mode
			// 0.
			if(owner.singleWebLayout.getCurrentItem() > 1)
				owner.setUrlEditMode(0);
			else
				owner.setSearchMode(0);
			}
		}
}
