package com.veltafen.browser.view;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Bridges a callback from NineOldAndroids to a view's height; both the params and the view are
 * fixed at construction.
 */
class LayoutHeightListener implements AnimatorUpdateListener
{
    private final View view;

    private final ViewGroup.LayoutParams params;

    final NewWindowListView listView;

    LayoutHeightListener(NewWindowListView listView, ViewGroup.LayoutParams params, View view)
    {
        this.listView = listView;
        this.params = params;
        this.view = view;
    }

    // Applies the animated value as the view's height
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The value from getAnimatedValue() must be an Integer, or this cast throws ClassCastException.
        this.params.height = ((Integer) animation.getAnimatedValue()).intValue();
        // Writing to params alone does not resize the view; setting them again triggers a new
        // layout.
        this.view.setLayoutParams(this.params);
    }
}
