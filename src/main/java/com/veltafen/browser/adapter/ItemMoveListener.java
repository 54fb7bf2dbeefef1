/*
 * Drag-reorder callbacks: mark the dragged row, then move an entry between indices.
 */
package com.veltafen.browser.adapter;

public interface ItemMoveListener {

    public void setSelectedPosition(int position);

    public void moveItem(int from, int to);
}
