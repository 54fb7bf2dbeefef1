/*
 * Closes the downloaded-app dialog and launches the installed app, treating the AppInfo url as its
 * package name.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.veltafen.browser.download.AppInfo;
import com.veltafen.dialog.PackageHelper;

class OpenWithClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final AppInfo fileInfo;

    final DownloadItemClickListener parent;

    OpenWithClickListener(DownloadItemClickListener parent, Dialog dialog, AppInfo fileInfo) {
        this.parent = parent;
        this.dialog = dialog;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent launchIntent = new Intent();
        // The component pairs that package with the launcher activity name that PackageHelper
        // finds for it. An explicit component means only that activity can receive the intent, and
        // ACTION_VIEW is set on it as well.
        launchIntent.setComponent(new ComponentName(fileInfo.getUrl(), PackageHelper.getLauncherActivity(
                parent.owner.activity, fileInfo.getUrl())));
        launchIntent.setAction(Intent.ACTION_VIEW);
        parent.owner.activity.startActivity(launchIntent);
    }

}
