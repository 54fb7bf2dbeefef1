/*
 * Dispatches each click to one action on SystemSettingsActivity. sl_tv_title and sss_tv_se both
 * close the screen with a fade over hold transition. The other ids open a dialog, restore
 * defaults, or create a desktop shortcut, and unknown ids do nothing. Go by each case's call, not
 * its id name: sss_tv_so_zoom leads to showEncodingDialog, and sss_tv_sj_label leads to
 * showZoomModeDialog.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.ui.dialog.DesktopShortcutCreator;

/**
 * Routes settings-screen clicks by view id.
 */
class SettingsClickListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SettingsClickListener(SystemSettingsActivity systemSettingsActivity) {
        activity = systemSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sl_tv_title: {// 返回
                activity.finish();
                // The transition is set right after finish so that the fade applies to this
                // screen's exit.
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            case R.id.sss_tv_so_zoom: {
                activity.showEncodingDialog();
                break;
            }
            case R.id.sss_tv_sj_label: {
                activity.showZoomModeDialog();
                break;
            }
            case R.id.sss_tv_sk_general: {
                activity.showSearchEngineDialog();
                break;
            }
            case R.id.sss_tv_sx_notification: {
                activity.showUserAgentDialog();
                break;
            }
            case R.id.sss_tv_tb_mode: {
                // Runs directly from the click; no confirmation step happens in this listener.
                activity.restoreDefaultSettings();
                break;
            }
            case R.id.sss_tv_tc_mode: {
                // The app name and icon are passed straight through to
                // DesktopShortcutCreator.create.
                DesktopShortcutCreator.create(activity, R.string.app_name, R.drawable.ic_launchers);
                break;
            }
            case R.id.sss_can_change_ua: {
                activity.showDisclaimerDialog();
                break;
            }
            case R.id.sss_tv_se: {// 返回
                activity.finish();
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            default:
                break;
        }
    }
}
