/*
 * A one-shot pre-draw hook: it unregisters itself on the next frame and returns true so that frame
 * still draws.
 */
package com.veltafen.browser.view;

import android.view.ViewTreeObserver;

/**
 * 在下一次绘制前执行位置交换的动画并更新拖动位置
 *
 */
class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DragGridView owner;
	private final ViewTreeObserver observer;
	private final int targetPosition;

	ReorderPreDrawListener(DragGridView dragGridView, ViewTreeObserver observer, int targetPosition) {
		this.owner = dragGridView;
		this.observer = observer;
		this.targetPosition = targetPosition;
	}

	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		// The animation must read the old dragPosition before the next line replaces it with the
		// target.
		owner.animateReorder(owner.dragPosition, targetPosition);
		owner.dragPosition = targetPosition;
		return true;
	}
}
