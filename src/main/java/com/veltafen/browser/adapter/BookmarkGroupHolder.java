/*
 * Caches the title and arrow views of one bookmark group header so a recycled header is rebound
 * without new lookups.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BookmarkGroupHolder {

    TextView titleView;

    ImageView arrowView;

    final BookmarkExpandableAdapter owner;

    BookmarkGroupHolder(BookmarkExpandableAdapter owner) {
        this.owner = owner;
    }
}
