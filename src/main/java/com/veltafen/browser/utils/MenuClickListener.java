/*
 * Handles taps on a ToolbarMenu's entries by view id, and reaches the host fragment and activity
 * through the owner reference. Every handled entry first calls hideBottomPanel on the host, with
 * true or false depending on the entry. It then opens an activity, a dialog or a ToolbarMenu
 * action. Activities started here use the same enter_from_right / exit_to_left transition, and ids
 * not listed in the switch are ignored.
 */
package com.veltafen.browser.utils;

import android.content.Intent;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.AboutUsActivity;
import com.veltafen.browser.activity.ViewSourceCodeActivity;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.zxing.activity.ScanQRCodeActivity;

class MenuClickListener implements View.OnClickListener {
    /**
     * Read only at click time, so the owner's host and activity need to be set before the first
     * tap, not when this listener is built.
     */
    final ToolbarMenu owner;

    MenuClickListener(ToolbarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_scan:
                owner.host.hideBottomPanel(false);
                Intent scanIntent = new Intent(owner.activity, ScanQRCodeActivity.class);
                // Request code 100 lets the host fragment tell the scan result apart in
                // onActivityResult; the about screen uses 300.
                owner.host.startActivityForResult(scanIntent, 100);
                // Must come right after the start call so that it replaces that launch's
                // animation.
                owner.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case R.id.toolbar_recommend:
                owner.host.hideBottomPanel(true);
                DialogHelper.showOptionsDialog(owner.activity);
                break;
            case R.id.toolbar_download:
                owner.host.hideBottomPanel(false);
                DialogHelper.showScreenshotDialog(owner.activity);
                break;
            case R.id.toolbar_incognito:
                owner.host.hideBottomPanel(true);
                owner.toggleIncognito();
                break;
            case R.id.toolbar_source:
                owner.host.hideBottomPanel(false);
                // Without a network, only an error dialog is shown and the source screen is not
                // opened.
                if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
                    DialogHelper.showNetworkErrorDialog(owner.activity);
                } else {
                    WindowTabManager windowManager = WindowTabManager.getInstance(owner.activity);
                    Intent sourceIntent = new Intent(owner.activity, ViewSourceCodeActivity.class);
                    // Hands over the current window's URL from WindowTabManager as the "url"
                    // extra.
                    sourceIntent.putExtra("url", windowManager.getUrl());
                    owner.host.startActivity(sourceIntent);
                    owner.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
                break;
            case R.id.toolbar_default_browser:
                owner.host.hideBottomPanel(true);
                // This id leads to the find-in-page action, which makes its own network check.
                owner.findInPage();
                break;
            case R.id.toolbar_share:
                owner.host.hideBottomPanel(true);
                DialogHelper.showShareDialog(owner.activity, null, null, null);
                break;
            case R.id.toolbar_about:
                owner.host.hideBottomPanel(false);
                Intent aboutIntent = new Intent(owner.activity, AboutUsActivity.class);
                owner.host.startActivityForResult(aboutIntent, 300);
                owner.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
        }
    }
}
