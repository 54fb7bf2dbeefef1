package com.veltafen.browser.home;

import android.view.View;

import com.veltafen.browser.R;

/**
 * Handles taps on the navigation menu items. Unknown view ids are ignored.
 */
class HomeNavClickListener implements View.OnClickListener {
	final NavigationFragment owner;

	HomeNavClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			// The flag is set before showContent() so it is already in place when the menu closes.
			owner.activity.firstRun = true;
			owner.activity.showContent();
			break;
		case R.id.nav_home_page:
			owner.activity.openUrl("http://m.mobilegames.example/");
			break;
		case R.id.nav_rank_page:
			owner.activity.openUrl("http://m.mobilegames.example/rank/");
			break;
		case R.id.nav_package_page:
			owner.activity.openUrl("http://m.mobilegames.example/libao/");
			break;
		default:
			break;
		}
	}
}
