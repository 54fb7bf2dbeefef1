package com.veltafen.browser.activity;

import android.content.Intent;
import android.view.View;

import com.veltafen.common.util.ShortcutHelper;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideStartClickListener(GuidePagerAdapter paramGuidePagerAdapter) {
		this.adapter = paramGuidePagerAdapter;
	}

	public void onClick(View paramView) {
		// The flag is set before the shortcut is made, so the shortcut is created at most once.
		if (!this.adapter.activity.prefs.isCreateShortCut()) {
			this.adapter.activity.prefs.setCreateShortCut(true);
			ShortcutHelper.createShortcut(this.adapter.activity, 2131296326, 2130837633);
		}
		Intent localIntent = new Intent(this.adapter.activity,
				MainActivity.class);
		this.adapter.activity.startActivity(localIntent);
		this.adapter.activity.finish();
		// Called after finish, so the transition applies to leaving this screen.
		this.adapter.activity.overridePendingTransition(2130968578, 2130968581);
	}
}
