/*
 * Handles the guide's start button: on the first tap it creates a home-screen shortcut, then it
 * opens MainActivity and closes the guide with a slide-left transition.
 */
package com.veltafen.browser.activity;

import android.content.Intent;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.common.util.ShortcutHelper;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideStartClickListener(GuidePagerAdapter paramGuidePagerAdapter) {
		this.adapter = paramGuidePagerAdapter;
	}

	public void onClick(View paramView) {
		// The flag is saved before the shortcut is made, so a later tap does not add a second
		// shortcut.
		if (!this.adapter.activity.prefs.isCreateShortCut()) {
			this.adapter.activity.prefs.setCreateShortCut(true);
			ShortcutHelper.createShortcut(this.adapter.activity, R.string.app_name, R.drawable.ic_launchers);
		}
		Intent localIntent = new Intent(this.adapter.activity,
				MainActivity.class);
		this.adapter.activity.startActivity(localIntent);
		this.adapter.activity.finish();
		// The transition is set right after finish() so that it animates the switch to
		// MainActivity.
		this.adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
