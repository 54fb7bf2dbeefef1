/*
 * Shows the available version in the activity's update hint: a version name of 2.1 ends the hint
 * with " V2.1". The text is coloured for the current theme, and the version is read from the
 * UpdateChecker this object was built with.
 */
package com.veltafen.browser.activity;

import android.graphics.Color;

import com.veltafen.browser.R;
import com.veltafen.browser.update.UpdateChecker;

class UpdateTextRunnable implements Runnable {
	final VersionCheckRunnable listener;
	private final UpdateChecker updateInfo;

	UpdateTextRunnable(VersionCheckRunnable paramVersionCheckRunnable,
			UpdateChecker updateChecker) {
		this.listener = paramVersionCheckRunnable;
		this.updateInfo = updateChecker;
	}

	public void run() {
		this.listener.activity.updateHintText.setText("可以更新到 V"
				+ this.updateInfo.updateInfo.getVersionName());
		// Night mode takes its colour from a resource. Otherwise the text is opaque red.
		if (this.listener.activity.themeSettings.isNightMode())
			this.listener.activity.updateHintText
					.setTextColor(this.listener.activity.getResources()
							.getColor(R.color.update_hint_text));
		else
			this.listener.activity.updateHintText.setTextColor(Color.RED);
	}
}
