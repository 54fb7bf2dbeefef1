/*
 * Waits for the night-mode dialog's animation set to end, then posts a DismissDialogTask to a
 * Handler on the current thread. The dialog therefore closes on a later turn of the message loop,
 * not inside the animation callback.
 */
package com.veltafen.browser.utils;

import android.app.Dialog;
import android.os.Handler;
import android.view.animation.Animation;

class DialogAnimationListener implements Animation.AnimationListener {
    final BottomMenuView menu;
    private final Dialog dialog;

    DialogAnimationListener(BottomMenuView menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        handler.post(new DismissDialogTask(this, dialog));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
