/*
 * Runs after a row's height collapse finishes. It undoes the swipe's fade and sideways offset and
 * restores the row's original height, so the reused view looks normal again. It then reports the
 * closed position to the close listener.
 */
package com.veltafen.browser.view;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;

class DismissAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final NewWindowListView owner;
	private final View view;
	private final int targetHeight;
	private final int position;

	DismissAnimatorListener(NewWindowListView newWindowListView, View view, int targetHeight, int position) {
		this.owner = newWindowListView;
		this.view = view;
		this.targetHeight = targetHeight;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// reset state
		ViewHelper.setAlpha(view, 1f);
		ViewHelper.setTranslationX(view, 0f);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = targetHeight;
		view.setLayoutParams(lp);
		// No callback is made if setWebTabItemControll was never called.
		if(owner.webTabItemController != null)
			owner.webTabItemController.onWindowClose(position);
	}
}
