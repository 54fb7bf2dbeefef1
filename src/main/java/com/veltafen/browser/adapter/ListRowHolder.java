/*
 * Caches the icon, two texts and action button of one RecommendListAdapter row, together with the
 * adapter that owns it.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListRowHolder {
    ImageView icon;

    TextView titleView;

    TextView subtitleView;

    TextView actionView;

    final RecommendListAdapter owner;

    ListRowHolder(RecommendListAdapter owner) {
        this.owner = owner;
    }
}
