/*
 * Caches the four views of one grouped bookmark row so a recycled row is rebound without new
 * findViewById lookups.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BookmarkChildHolder {

    ImageView icon;

    TextView titleView;

    TextView urlView;

    TextView actionView;

    final BookmarkExpandableAdapter owner;

    BookmarkChildHolder(BookmarkExpandableAdapter owner) {
        this.owner = owner;
    }
}
