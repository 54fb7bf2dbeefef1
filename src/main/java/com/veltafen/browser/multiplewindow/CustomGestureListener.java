/*
 * Records the raw screen coordinates of a long press on the web view. CustomLongClickListener
 * later uses them as the popup menu position, which showAtLocation takes in screen terms.
 */
package com.veltafen.browser.multiplewindow;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomWebView webView;

    CustomGestureListener(CustomWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        webView.lastTouchX = (int) e.getRawX();
        webView.lastTouchY = (int) e.getRawY();
    }
}
