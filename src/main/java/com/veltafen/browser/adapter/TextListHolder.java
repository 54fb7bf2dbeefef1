/*
 * Caches the title and subtitle views of one TextListAdapter row.
 */
package com.veltafen.browser.adapter;

import android.widget.TextView;

class TextListHolder {
    final TextListAdapter adapter;
    TextView titleView;
    TextView subtitleView;

    TextListHolder(TextListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
