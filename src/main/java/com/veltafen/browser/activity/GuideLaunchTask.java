/*
 * Timer task that, when fired, opens GuideActivity from StartActivity and then finishes
 * StartActivity so back does not return to it.
 */
package com.veltafen.browser.activity;

import android.content.Intent;

import java.util.TimerTask;

class GuideLaunchTask extends TimerTask {
	final StartActivity activity;
	
	GuideLaunchTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent guideLaunchIntent = new Intent(activity, GuideActivity.class);
		activity.startActivity(guideLaunchIntent);
		activity.finish();
	}
}
