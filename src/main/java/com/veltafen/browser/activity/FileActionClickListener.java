/*
 * Handles the confirm button of a dialog that clears the first count entries of the activity's
 * installed list. When the check box is ticked, each file that exists is deleted; otherwise each
 * file is moved into the disused directory under the same name. Either way the list is cleared,
 * the adapter is refreshed, and the empty image is shown in place of the list.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.veltafen.browser.download.AppInfo;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;

class FileActionClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    private final Dialog dialog;
    private final CheckBox checkBox;
    /**
     * Number of leading entries to process, fixed when the dialog was built.
     */
    private final int count;

    FileActionClickListener(DownloadActivity activity, Dialog dialog, CheckBox checkBox, int count) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Ticked means the files are deleted for good; unticked keeps them by renaming them into
        // the disused directory.
        if (checkBox.isChecked()) {
            for (int i = 0; i < count; i++) {
                File file = new File(((AppInfo) activity.installedItems.get(i)).getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            activity.installedItems.clear();
            activity.fileAdapter.notifyDataSetChanged();
        } else {
            String disuseDir = AppDirectories.getInstance(activity).disusedDir;
            for (int i = 0; i < count; i++) {
                File file = new File(((AppInfo) activity.installedItems.get(i)).getPath());
                // For example, ".../a.apk" moves to disusedDir + "/a.apk", so the file keeps only
                // its name.
                File disuseFile = new File(disuseDir + File.separator + file.getName());
                file.renameTo(disuseFile);
            }
            activity.installedItems.clear();
            activity.fileAdapter.notifyDataSetChanged();
        }
        // The list is now empty, so the placeholder image takes its place.
        activity.installedEmptyImage.setVisibility(View.VISIBLE);
        activity.installedList.setVisibility(View.GONE);
    }
}
