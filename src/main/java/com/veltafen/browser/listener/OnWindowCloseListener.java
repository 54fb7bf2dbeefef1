/*
 * A single-method callback that reports a window close by its position.
 */
package com.veltafen.browser.listener;

public interface OnWindowCloseListener {
    public void onWindowClose(int position);
}
