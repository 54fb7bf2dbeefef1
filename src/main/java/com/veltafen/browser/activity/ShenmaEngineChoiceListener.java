/*
 * One option of the search-engine dialog built by SystemSettingsActivity. A click moves the check
 * mark to this option's image, saves the engine number through AppConfig, refreshes the activity's
 * label and dismisses the dialog. All collaborators are captured at construction.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

/**
 * Handles the option that stores search engine 0 and writes search_engine_option3 into
 * tvSearchEngineValue.
 */
class ShenmaEngineChoiceListener implements View.OnClickListener {
	final SystemSettingsActivity activity;

	/**
	 * How many leading entries of views the loop visits; entries beyond it keep their current
	 * visibility.
	 */
	private final int count;
	private final ImageView[] views;
	private final ImageView selected;
	private final AppConfig prefs;
	private final Dialog dialog;

	ShenmaEngineChoiceListener(SystemSettingsActivity systemSettingsActivity, int size, ImageView[] views,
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
			// Example: with count 4 and selected equal to views[1], views[1] becomes VISIBLE and
			// views[0], views[2] and views[3] become GONE.
			if (views[i] == selected) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		// Value 0 pairs with search_engine_option3. Keep this number and label matched with the
		// other engine listeners.
		prefs.setDefaultSearchEngine(0);
		activity.tvSearchEngineValue.setText(activity.getString(R.string.search_engine_option3));
		dialog.dismiss();
	}
}
