package com.veltafen.browser.view;

import android.view.View;
import android.view.ViewGroup;

import com.b.a.an;
import com.b.a.au;

/**
 * Bridges a callback from the com.b.a package to a view's height; both the params and the view are
 * fixed at construction.
 */
class LayoutHeightListener implements au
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
    public void a(an animation)
    {
        // The value from k() must be an Integer, or this cast throws ClassCastException.
        this.params.height = ((Integer) animation.k()).intValue();
        // Writing to params alone does not resize the view; setting them again triggers a new
        // layout.
        this.view.setLayoutParams(this.params);
    }
}
