package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.ui.dialog.DesktopShortcutCreator;

/**
 * Routes settings-screen clicks by literal view ids. Each literal must equal the id the layout
 * gets in R, or its case never matches.
 */
class SettingsClickListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SettingsClickListener(SystemSettingsActivity systemSettingsActivity) {
        activity = systemSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131230877: {// 返回
                activity.finish();
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            case 2131230879: {
                activity.showFiveOptionDialog();
                break;
            }
            case 2131230889: {
                activity.showTwoOptionDialog();
                break;
            }
            case 2131230895: {
                activity.showFourOptionDialog();
                break;
            }
            case 2131230898: {
                activity.showThreeOptionDialog();
                break;
            }
            case 2131230925: {
                activity.restoreDefaultSettings();
                break;
            }
            case 2131230931: {
                // The two extra literals are passed straight through to
                // DesktopShortcutCreator.create.
                DesktopShortcutCreator.create(activity, 2131296326, 2130837633);
                break;
            }
            case 2131230933: {
                activity.showDisclaimerDialog();
                break;
            }
            // A second id also closes the screen, with the same transition as the first back case.
            case 2131230935: {// 返回
                activity.finish();
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            default:
                break;
        }
    }
}
