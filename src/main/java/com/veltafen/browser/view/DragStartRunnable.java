/*
 * After a long press, marks the grid as dragging, vibrates for 50 ms, hides the pressed item and
 * builds its floating drag image at the down point.
 */
package com.veltafen.browser.view;

import android.view.View;

/**
 * 长按之后开启拖动
 *
 */
class DragStartRunnable implements Runnable {
	final DragGridView owner;
	DragStartRunnable(DragGridView dragGridView) {
		this.owner = dragGridView;
	}
	@Override
	public void run() {
		owner.dragging = true;
		owner.vibrator.vibrate(50L);
		owner.dragItemView.setVisibility(View.INVISIBLE);
		owner.createDragImage(owner.dragBitmap, owner.downX, owner.downY);
	}
}
