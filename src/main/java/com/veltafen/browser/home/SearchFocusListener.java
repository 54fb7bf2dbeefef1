/*
 * Focus handler for the search field that switches the home fragment between search modes 1 and 0.
 */
package com.veltafen.browser.home;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	
	final BrowserHomeFragment owner;
	SearchFocusListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus hides both panels before entering search mode 1; losing it restores mode
		// 0.
		if (hasFocus) {
			// The panels are hidden before the mode changes, so search mode opens with both of
			// them out of the way.
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.setSearchMode(1);
		}else{
			owner.setSearchMode(0);
		}
	}
}
