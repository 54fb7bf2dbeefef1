/*
 * Caches the thumbnail, title and delete-cross views of one ReorderAdapter row.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReorderHolder {

    final ReorderAdapter adapter;
    ImageView iconView;
    TextView titleView;
    ImageView crossView;

    ReorderHolder(ReorderAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
