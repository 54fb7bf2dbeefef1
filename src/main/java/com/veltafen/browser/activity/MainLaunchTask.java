package com.veltafen.browser.activity;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Opens MainActivity and finishes the start screen, so going back does not return to it.
 */
class MainLaunchTask extends TimerTask {
	final StartActivity activity;
	
	MainLaunchTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent mainLaunchIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(mainLaunchIntent);
		activity.finish();
	}
}
