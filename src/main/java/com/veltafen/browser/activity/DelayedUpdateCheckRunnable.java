/*
 * Wraps MainActivity.checkUpdate in a Runnable so that it can be posted or scheduled to run later.
 */
package com.veltafen.browser.activity;

class DelayedUpdateCheckRunnable implements Runnable {
	final MainActivity activity;

	DelayedUpdateCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Calls checkUpdate on whichever thread runs this runnable.
	 */
	public void run() {
		this.activity.checkUpdate();
	}
}
