package com.veltafen.browser.activity;

import com.veltafen.browser.R;

/**
 * Shows newest_version in updateHintText, with whitesmoke text in night mode and dimgray
 * otherwise. It touches views, so it must run on the UI thread.
 */
class ColorRefreshTask implements Runnable {
	final VersionCheckRunnable outer;

	ColorRefreshTask(VersionCheckRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.updateHintText.setText(outer.activity.getString(R.string.newest_version));
		if (outer.activity.themeSettings.isNightMode()) {
			outer.activity.updateHintText.setTextColor(outer.activity.getResources().getColor(R.color.whitesmoke));
		} else {
			outer.activity.updateHintText.setTextColor(outer.activity.getResources().getColor(R.color.dimgray));
		}
	}
}
