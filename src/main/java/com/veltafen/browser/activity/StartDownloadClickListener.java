/*
 * Validates the edited file name and starts a download when the dialog's download button is
 * tapped. The dialog runs on DownloadDialogTask's looper thread, so every toast is posted with
 * runOnUiThread. The checks run in order: empty or leading-dot name, reserved characters, free
 * space, then download manager capacity; the first that fails shows its toast and nothing starts.
 * On success the name is made unique within the download folder, and a DownloadEntry is built,
 * given its listeners and handed to the download manager.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadNotifier;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;
import com.veltafen.dialog.SystemUtil;

import java.io.File;

class StartDownloadClickListener implements View.OnClickListener {
    final DownloadDialogTask parent;
    private final Dialog dialog;
    private final EditText nameInput;
    private final long fileSize;
    /**
     * The AppConfig; here it is used only for the default download folder.
     */
    private final AppConfig storage;
    private final String url;

    StartDownloadClickListener(DownloadDialogTask parent, Dialog dialog, EditText nameInput, long fileSize,
                               AppConfig storage, String url) {
        this.parent = parent;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.fileSize = fileSize;
        this.storage = storage;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        StatService.onEvent(parent.parent.activity, "downloadTask", "点击下载", 1);
        // Dismissed before any validation, so a rejected name also closes the dialog.
        dialog.dismiss();
        SystemUtil.hideKeyboard(parent.parent.activity);
        String filename = nameInput.getText().toString().trim();
        // A name such as ".apk", which has no base part, is treated the same as an empty one.
        if (TextUtils.isEmpty(filename) || filename.startsWith(".")) {
            parent.parent.activity.runOnUiThread(new EmptyNameToast(this));
        } else if (filename.contains("\\") || filename.contains("/") || filename.contains(":")
                || filename.contains("*") || filename.contains("?") || filename.contains("\"")
                || filename.contains("<") || filename.contains(">") || filename.contains("|")) {
            parent.parent.activity.runOnUiThread(new IllegalNameToast(this));
        } else if (!StorageUtil.hasEnoughSpace(fileSize)) {
            parent.parent.activity.runOnUiThread(new LowStorageToast(this));
        } else if (parent.parent.activity.downloadManager.isFull()) {
            parent.parent.activity.runOnUiThread(new MaxTaskToast(this));
        } else {
            String storage = this.storage.getDownloadFileDefaultPath(parent.parent.activity);
            File file = new File(storage + File.separator + filename);
            // Worked example: if "game.apk" already exists, the name becomes "game" + current
            // millis + ".apk"; a name without a dot just gets the millis appended.
            if (file.exists()) {
                String inputName = filename;
                String type = "";
                if (filename.indexOf(".") != -1) {
                    type = filename.substring(filename.lastIndexOf("."));
                    inputName = filename.substring(0, filename.lastIndexOf("."));
                }
                filename = inputName + System.currentTimeMillis() + type;
            }
            // The entry's directory is the temp directory, while the clash check above looks at
            // the default download folder.
            String intermediatePath = AppDirectories.getInstance(parent.parent.activity).tempDir;
            DownloadEntry entry = new DownloadEntry();
            entry.setFileDir(intermediatePath);
            entry.setFilename(filename);
            entry.setTotalSize(fileSize);
            entry.setUrl(url);
            // Both listeners are attached before startDownload, so they are in place for the first
            // progress callback.
            parent.parent.activity.addPageListener(entry, new DownloadNotifier(parent.parent.activity, entry));
            parent.parent.activity.addPageListener(entry, new DownloadTaskCallback(parent.parent.activity, entry));
            // The download list is refreshed on the UI thread before the manager is asked to
            // start.
            parent.parent.activity.runOnUiThread(new DownloadListRefreshRunnable(this, entry));
            parent.parent.activity.downloadManager.startDownload(entry);
        }
    }
}
