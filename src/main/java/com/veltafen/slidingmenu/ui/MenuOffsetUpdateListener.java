/*
 * Runs on each frame of a move started by SlidingMenu.moveTo. That animator is built with ofFloat,
 * so the animated value is always a Float.
 */
package com.veltafen.slidingmenu.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Moves the content of a sliding menu to each animated offset.
 */
class MenuOffsetUpdateListener implements AnimatorUpdateListener {
	final SlidingMenu menu;

	MenuOffsetUpdateListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		menu.setContentOffset((Float) animation.getAnimatedValue());
	}
}
