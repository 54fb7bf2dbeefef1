/*
 * Keeps the icon, title, size, check and date views of one row in a DownloadExpandableAdapter,
 * with a reference to that adapter.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    final DownloadExpandableAdapter adapter;
    ImageView iconView;
    TextView titleView;
    TextView sizeView;
    ImageView checkView;
    TextView dateView;

    ItemHolder(DownloadExpandableAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
