/*
 * Closes the delete confirmation dialog when its cancel button is tapped; owner is stored, but
 * onClick only dismisses.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    final DeleteDialogClickListener owner;

    DismissDialogClickListener(DeleteDialogClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
