/*
 * Called from SlidingMenu.notifyListeners only when the reported state changes to closed.
 */
package com.veltafen.slidingmenu.ui;

/**
 * Told by SlidingMenu once the menu is fully closed and the content fills the screen again.
 */
public interface OnMenuClosedListener {

	public void onMenuClosed();
}
