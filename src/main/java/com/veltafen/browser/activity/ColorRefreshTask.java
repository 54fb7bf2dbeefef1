package com.veltafen.browser.activity;

import com.veltafen.browser.R;

/**
 * Shows newest_version in tvVersionValue, with whitesmoke text in night mode and dimgray
 * otherwise. It touches views, so it must run on the UI thread.
 */
class ColorRefreshTask implements Runnable {
	final VersionCheckRunnable outer;

	ColorRefreshTask(VersionCheckRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.tvVersionValue.setText(outer.activity.getString(R.string.newest_version));
		if (outer.activity.prefs.isNightMode()) {
			outer.activity.tvVersionValue.setTextColor(outer.activity.getResources().getColor(R.color.whitesmoke));
		} else {
			outer.activity.tvVersionValue.setTextColor(outer.activity.getResources().getColor(R.color.dimgray));
		}
	}
}
