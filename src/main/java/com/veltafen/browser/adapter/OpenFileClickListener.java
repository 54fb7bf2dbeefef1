/*
 * Closes the downloaded-app dialog, then opens the file at the stored path with the intent from
 * FileOpener, started from the download adapter's activity.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veltafen.dialog.FileOpener;

class OpenFileClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final String filePath;

    final DownloadItemClickListener parent;

    OpenFileClickListener(DownloadItemClickListener parent, Dialog dialog, String filePath) {
        this.parent = parent;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity starts, so it is closed even if
        // startActivity throws.
        dialog.dismiss();
        Intent intent = FileOpener.createOpenIntent(filePath);
        parent.owner.activity.startActivity(intent);
    }

}
