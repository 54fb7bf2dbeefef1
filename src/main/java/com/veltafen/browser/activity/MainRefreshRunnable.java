package com.veltafen.browser.activity;

class MainRefreshRunnable implements Runnable {
	final MainActivity activity;

	MainRefreshRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	/**
	 * Calls checkUpdate on whichever thread runs this runnable.
	 */
	public void run() {
		this.activity.checkUpdate();
	}
}
