/*
 * When the swipe-out animation ends, passes the list's touched row and its stored position to
 * animateDismiss, which collapses that row.
 */
package com.veltafen.browser.view;

class CollapseAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final NewWindowListView owner;
	CollapseAnimatorListener(NewWindowListView newWindowListView) {
		this.owner = newWindowListView;
	}
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		owner.animateDismiss(owner.touchedView, owner.position);
	}
}
