package com.veltafen.browser.activity;

class MainActivityRunnable implements Runnable {
	final MainActivity activity;

	MainActivityRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	/**
	 * Passes the activity itself as the argument to showDefaultBrowserDialog.
	 */
	public void run() {
		this.activity.showDefaultBrowserDialog(this.activity);
	}
}
