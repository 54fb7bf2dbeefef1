/*
 * Callback that receives the position of an item acted on.
 */
package com.veltafen.browser.adapter;

public interface OnItemActionListener {
	void onItemAction(int position);
}
