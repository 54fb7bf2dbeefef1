/*
 * On an item action, reads the download URL of the RankedApp at that position and guesses a file
 * name using the APK mime type. It then starts a new thread running DownloadDialogTask, which
 * builds the dialog off the UI thread.
 */
package com.veltafen.browser.activity;

import android.webkit.URLUtil;

import com.veltafen.browser.adapter.OnItemActionListener;
import com.veltafen.browser.model.RankedApp;

import java.util.ArrayList;

/**
 * Opens the download dialog for the tapped item. The download URL is read from getDownloadUrl().
 */
class DownloadItemClickListener implements OnItemActionListener {
    final DownloadActivity activity;
    /**
     * A raw list whose elements are cast to RankedApp when tapped, so an element of any other type
     * throws ClassCastException at that point.
     */
    private final ArrayList items;

    DownloadItemClickListener(DownloadActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemAction(int position) {
        String url = ((RankedApp) items.get(position)).getDownloadUrl();
        String mimetype = "application/vnd.android.package-archive";
        String filename = URLUtil.guessFileName(url, "Content-Disposition", mimetype);
        // A fresh thread is made for each tap; each shows its own dialog and ends when that dialog
        // is dismissed.
        Thread thread = new Thread(new DownloadDialogTask(this, url, filename));
        thread.start();
    }
}
