/*
 * Called from SlidingMenu.notifyListeners only when the reported state changes to open.
 */
package com.veltafen.slidingmenu.ui;

/**
 * Told by SlidingMenu once the menu is fully open.
 */
public interface OnMenuOpenedListener {

	public void onMenuOpened();
}
