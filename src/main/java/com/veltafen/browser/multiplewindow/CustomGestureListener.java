package com.veltafen.browser.multiplewindow;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomWebView webView;

    CustomGestureListener(CustomWebView paramWebView) {
        super();
        webView = paramWebView;
    }

    @Override
    public void onLongPress(MotionEvent paramMotionEvent) {
        webView.lastTouchX = (int) paramMotionEvent.getRawX();
        webView.lastTouchY = (int) paramMotionEvent.getRawY();
    }
}
