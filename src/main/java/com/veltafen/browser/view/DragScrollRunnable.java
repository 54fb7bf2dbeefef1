/*
 * Scrolls the grid by 20 px per step while the drag point lies beyond either border. It reposts
 * itself every 25 ms until the point returns between upScrollBorder and downScrollBorder.
 */
package com.veltafen.browser.view;

/**
 * 拖动到上下边界时自动滚动
 *
 */
class DragScrollRunnable implements Runnable {
	final DragGridView owner;
	DragScrollRunnable(DragGridView dragGridView) {
		this.owner = dragGridView;
	}
	@Override
	public void run() {
		int itemCount = owner.getCount();
		// Removing callbacks here only cancels posts already queued; the branch below still
		// reposts while the point stays past a border.
		if (owner.getFirstVisiblePosition() == 0 || owner.getLastVisiblePosition() == itemCount - 1) {
			owner.handler.removeCallbacks(owner.scrollRunnable);
		}
		int dy = 0;
		if (owner.moveY > owner.downScrollBorder) {
			dy = 20;
			owner.handler.postDelayed(owner.scrollRunnable, 25L);
		} else if (owner.moveY < owner.upScrollBorder) {
			dy = -20;
			owner.handler.postDelayed(owner.scrollRunnable, 25L);
		} else {
			owner.handler.removeCallbacks(owner.scrollRunnable);
		}
		// dy stays 0 between the borders, so this last call then does not move the list.
		owner.smoothScrollBy(dy, 10);
	}
}
