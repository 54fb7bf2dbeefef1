/*
 * Caches the six child views of one download row so DownloadAdapter.getView can skip findViewById
 * for recycled rows.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadHolder {

    final DownloadAdapter adapter;

    ImageView iconView;

    TextView nameView;

    ProgressBar progressBar;

    TextView sizeView;

    TextView speedView;

    ImageView actionView;

    DownloadHolder(DownloadAdapter downloadAdapter) {
        super();
        adapter = downloadAdapter;
    }
}
