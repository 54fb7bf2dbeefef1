/*
 * Timer task that clears the home fragment's backPressedOnce flag, ending the double-press exit
 * window.
 */
package com.veltafen.browser.home;

import java.util.TimerTask;

/**
 * 退出重置任务
 */
class ExitResetTask extends TimerTask {
	final MainActivityCallback owner;

	ExitResetTask(MainActivityCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.backPressedOnce = false;
	}
}
