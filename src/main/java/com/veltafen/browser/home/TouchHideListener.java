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
		// On touch down in full screen, hides the bars again. Returning false lets the touch
		// continue to the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (owner.settings.isFullscreen()) {
				owner.setToolbarVisible(true, false);
			}
		}
		return false;
	}
}
