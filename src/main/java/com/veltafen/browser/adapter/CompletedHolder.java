/*
 * Keeps the name, size, date and path views of one completed-download row, plus the
 * DownloadExpandableAdapter that owns it.
 */
package com.veltafen.browser.adapter;

import android.widget.TextView;

class CompletedHolder {
    final DownloadExpandableAdapter adapter;
    TextView nameView;
    TextView sizeView;
    TextView dateView;
    TextView pathView;

    CompletedHolder(DownloadExpandableAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
