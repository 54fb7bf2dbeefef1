/*
 * Flips DragGridView's shared animationFinished flag at the start and end of each animation it is
 * attached to.
 */
package com.veltafen.browser.view;

/**
 * animationFinished stays false from onAnimationStart until onAnimationEnd.
 */
class DragAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final DragGridView owner;
	DragAnimatorListener(DragGridView dragGridView) {
		this.owner = dragGridView;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		this.owner.animationFinished = false;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		this.owner.animationFinished = true;
	}
}
