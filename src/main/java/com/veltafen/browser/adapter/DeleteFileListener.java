/*
 * Runs when a delete is confirmed in a dialog: it closes the dialog, deletes the file at the
 * entry's path, removes the row from the owner adapter's two lists and switches between the
 * installed list and its empty image.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.download.AppInfo;

import java.io.File;

class DeleteFileListener implements android.view.View.OnClickListener {

    final DeleteDialogClickListener outer;
    private final Dialog dialog;
    private final AppInfo info;
    private final int position;

    DeleteFileListener(DeleteDialogClickListener outer, Dialog dialog,
            AppInfo info, int position) {
        super();
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File file = new File(info.getPath());
        // A file that is already gone is skipped; the row is removed either way.
        if (file.exists()) {
            file.delete();
        }

        // Both lists drop the same index so they stay aligned; position was fixed when the
        // listener was built and must still name this entry.
        outer.owner.fileItems.remove(position);
        outer.owner.childLists.remove(position);
        outer.owner.notifyDataSetChanged();

        if (outer.owner.fileItems.size() > 0) {
            outer.owner.activity.getInstalledEmptyImage().setVisibility(
                    View.GONE);
            outer.owner.activity.getInstalledList().setVisibility(
                    View.VISIBLE);
        } else {
            outer.owner.activity.getInstalledEmptyImage().setVisibility(
                    View.VISIBLE);
            outer.owner.activity.getInstalledList().setVisibility(
                    View.GONE);
        }
    }
}
