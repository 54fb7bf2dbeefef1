/*
 * Routes clicks from the bottom menu buttons by view id. Every branch first hides the host
 * fragment's bottom panel, then opens a dialog, starts an activity, reloads the window tabs or
 * calls back into the owning BottomMenuView. The listener reads the menu's package-private host
 * and activity fields at click time, so those must be set before any click arrives.
 */
package com.veltafen.browser.utils;

import android.content.Intent;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.BookmarkHistoryMgrActivity;
import com.veltafen.browser.activity.SystemSettingsActivity;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;

class BottomMenuClickListener implements View.OnClickListener {
    final BottomMenuView menu;

    BottomMenuClickListener(BottomMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                menu.host.hideBottomPanel(true);
                // Opens the add-bookmark dialog for the page the activity is showing.
                DialogHelper.showBookmarkAddForCurrentPage(menu.activity);
                break;
            case R.id.history_tv: {
                menu.host.hideBottomPanel(false);
                Intent intent = new Intent(menu.activity, BookmarkHistoryMgrActivity.class);
                // The action carries the BottomMenuView class name, so the started activity can
                // tell where it was opened from; its result returns to the fragment under request
                // code 200.
                intent.setAction(BottomMenuView.class.getName());
                menu.host.startActivityForResult(intent, 200);
                menu.activity.overridePendingTransition(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
            }
            break;
            case R.id.windows_tv: {
                menu.host.hideBottomPanel(true);
                // Without a network connection an error dialog is shown, and the window tabs are
                // not reloaded.
                boolean connected = NetworkUtils.isNetworkAvailable(menu.activity);
                if (!connected) {
                    DialogHelper.showNetworkErrorDialog(menu.activity);
                } else {
                    WindowTabManager wm = WindowTabManager.getInstance(menu.activity);
                    wm.reload();
                }
            }
            break;
            case R.id.night_mode_tv: {
                menu.host.hideBottomPanel(false);
                menu.toggleNightMode();
            }
            break;
            case R.id.no_pic_tv: {
                menu.host.hideBottomPanel(false);
                menu.toggleNoPic();
            }
            break;
            case R.id.page_switch_tv: {
                menu.host.hideBottomPanel(true);
                menu.switchPage();
            }
            break;
            case R.id.settings_tv: {
                menu.host.hideBottomPanel(false);
                Intent intent = new Intent(menu.activity, SystemSettingsActivity.class);
                menu.host.startActivity(intent);
                menu.activity.overridePendingTransition(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
            }
            break;
            case R.id.exit_tv: {
                menu.host.hideBottomPanel(false);
                final MyApplication myApplication = MyApplication.getInstance();
                // Finishes the activities tracked by the application object, not only the current
                // one.
                myApplication.finishActivities();
            }
            break;
            default:
                break;
        }
    }
}
