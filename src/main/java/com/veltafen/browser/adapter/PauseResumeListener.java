/*
 * Switches one DownloadEntry between "downloading" and "pause" through DownloadManager, then
 * refreshes the DownloadAdapter that bound its row.
 */
package com.veltafen.browser.adapter;

import android.view.View;

import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadManager;

class PauseResumeListener implements android.view.View.OnClickListener {

    final DownloadAdapter adapter;
    private final DownloadEntry info;

    PauseResumeListener(DownloadAdapter downloadAdapter,
            DownloadEntry downloadEntry) {
        super();
        adapter = downloadAdapter;
        info = downloadEntry;
    }

    @Override
    public void onClick(View v) {
        // equals is called on the state, so it must not be null; any other state only triggers the
        // refresh below.
        if (info.getDownloadState().equals("downloading")) {
            DownloadManager.getInstance(adapter.activity).pauseDownload(info);
            // The state string is set locally after the manager call so the rebind shows the
            // matching text and button.
            info.setDownloadState("pause");
        } else if (info.getDownloadState().equals("pause")) {
            DownloadManager.getInstance(adapter.activity).startDownload(info);
            info.setDownloadState("downloading");
        }
        adapter.notifyDataSetChanged();
    }

}
