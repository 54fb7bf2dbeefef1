/*
 * One option of the user-agent dialog built by SystemSettingsActivity. On click it marks this
 * option's check image, stores the mode number through AppConfig, rewrites tvUserAgentValue and
 * closes the dialog. All collaborators are captured at construction.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

/**
 * Handles the option that stores user agent 2 and shows ua_mode_option3.
 */
class IphoneUserAgentChoiceListener implements View.OnClickListener {
	final SystemSettingsActivity activity;

	/**
	 * Number of leading entries of views that the loop walks; any entries past it are left as they
	 * are.
	 */
	private final int count;
	private final ImageView[] views;
	private final ImageView selected;
	private final AppConfig prefs;
	private final Dialog dialog;

	IphoneUserAgentChoiceListener(SystemSettingsActivity systemSettingsActivity, int size, ImageView[] views,
			ImageView selected, AppConfig prefs, Dialog dialog) {
		activity = systemSettingsActivity;
		count = size;
		this.views = views;
		this.selected = selected;
		this.prefs = prefs;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Comparison is by identity: selected must be one of the first count entries of views, or
		// every mark is hidden. count must not exceed views.length.
		for (int i = 0; i < count; i++) {
			// Example: with count 3 and selected equal to views[2], views[0] and views[1] become
			// GONE and views[2] becomes VISIBLE.
			if (views[i] == selected) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		// Value 2 pairs with ua_mode_option3. Keep this number and label matched with the other mode
		// listeners.
		prefs.setUserAgent(2);
		activity.tvUserAgentValue.setText(activity.getString(R.string.ua_mode_option3));
		dialog.dismiss();
	}
}
