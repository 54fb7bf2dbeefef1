package com.veltafen.browser.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.QuickLaunchListActivity;
import com.veltafen.browser.model.Config;

/**
 * 快速启动短按监听
 */
class QuickLaunchItemClickListener implements AdapterView.OnItemClickListener {
	final BrowserHomeFragment owner;

	QuickLaunchItemClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Taps are ignored while bIsBottomAnimEnabled is false, which is quick-launch edit mode. The
		// last cell opens the list with request code 400, and other cells load the URL stored in
		// description.
		if (owner.bIsBottomAnimEnabled) {
			if (position == (owner.quickLaunchAdapter.getCount() - 1)) {
				Intent intent = new Intent(owner.activity,
					QuickLaunchListActivity.class);
				owner.startActivityForResult(intent, 400);
				owner.activity.overridePendingTransition(
					R.anim.activity_open_enter, R.anim.activity_open_exit);
			} else {
				Config config = owner.quickLaunchSitesList.get(position);
				String url = config.getDescription();
				owner.loadUrl(url);
			}
		}
	}
}
