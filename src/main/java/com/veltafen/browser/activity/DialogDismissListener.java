/*
 * Closes the download dialog from its close icon and hides the soft keyboard, reaching the
 * activity through DownloadDialogTask and then its DownloadItemClickListener.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

import com.veltafen.dialog.SystemUtil;

class DialogDismissListener implements View.OnClickListener {
    final DownloadDialogTask parent;
    private final Dialog dialog;

    DialogDismissListener(DownloadDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtil.hideKeyboard(parent.parent.activity);
    }
}
