/*
 * Caches the icon, two texts and action button of one flat bookmark row, together with the
 * BookmarkListAdapter that created it.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
    ImageView icon;

    TextView titleView;

    TextView subtitleView;

    TextView actionView;

    final BookmarkListAdapter owner;

    ListItemHolder(BookmarkListAdapter owner) {
        this.owner = owner;
    }
}
