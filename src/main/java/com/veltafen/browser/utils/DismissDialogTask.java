/*
 * Runnable posted when the night-mode dialog's animation ends; running it dismisses the dialog
 * captured at construction.
 */
package com.veltafen.browser.utils;

import android.app.Dialog;

class DismissDialogTask implements Runnable {
    final DialogAnimationListener listener;
    private final Dialog dialog;

    DismissDialogTask(DialogAnimationListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
