/*
 * One option of the encoding dialog built by SystemSettingsActivity. On click it marks this
 * option's check image, saves the encoding type through AppConfig, refreshes the activity's
 * tvEncodingValue label and closes the dialog. Everything it touches is captured at construction.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

/**
 * Handles the option that stores encoding type 4 and shows encode_mode_option5.
 */
class AsciiEncodingChoiceListener implements View.OnClickListener {
	final SystemSettingsActivity activity;

	/**
	 * Number of leading entries of views that the loop walks; entries past it keep their
	 * visibility.
	 */
	private final int count;
	private final ImageView[] views;
	private final ImageView selected;
	private final AppConfig prefs;
	private final Dialog dialog;

	AsciiEncodingChoiceListener(SystemSettingsActivity systemSettingsActivity, int size, ImageView[] views,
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
			// Example: with count 3 and selected equal to views[1], views[0] and views[2] become
			// GONE and views[1] becomes VISIBLE.
			if (views[i] == selected) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		// Type 4 pairs with encode_mode_option5. Keep this number and label matched with the other
		// encoding listeners.
		prefs.setEncodingType(4);
		activity.tvEncodingValue.setText(activity.getString(R.string.encode_mode_option5));
		dialog.dismiss();
	}
}
