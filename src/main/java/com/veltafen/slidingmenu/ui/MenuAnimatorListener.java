/*
 * Animator calls onAnimationEnd after cancel too, so comparing with menu.animator drops replaced
 * moves. Only a move that ran to its end clears the field and tells the listeners.
 */
package com.veltafen.slidingmenu.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Tells a sliding menu's listeners once its current move has ended.
 */
class MenuAnimatorListener extends AnimatorListenerAdapter {
	final SlidingMenu menu;

	MenuAnimatorListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A newer move or a drag has replaced this one.
		if (animation != menu.animator) {
			return;
		}
		menu.animator = null;
		menu.notifyListeners();
	}
}
