package com.veltafen.browser.home;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
	final BrowserHomeFragment owner;

	TouchHideListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On touch down with auto-hide on, shows the toolbar. Returning false lets the touch
		// continue to the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (owner.settings.isAutoHide()) {
				owner.setToolbarVisible(true, false);
			}
		}
		return false;
	}
}
