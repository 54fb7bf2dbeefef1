/*
 * One of the two choices in the zoom-mode dialog of SystemSettingsActivity; its counterpart,
 * OriginalSizeZoomChoiceListener, stores mode 1. A click swaps the two check images, saves the
 * mode through AppConfig and sets tvZoomValue before it closes the dialog.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

/**
 * Picks automatic zoom: stores zoom mode 0, shows font_size_option1 and closes the dialog.
 */
class FitScreenZoomChoiceListener implements View.OnClickListener {
	final SystemSettingsActivity activity;

	private final ImageView firstView;
	private final ImageView secondView;
	private final AppConfig prefs;
	private final Dialog dialog;
	FitScreenZoomChoiceListener(SystemSettingsActivity systemSettingsActivity, ImageView firstView,
			ImageView secondView, AppConfig prefs, Dialog dialog) {
		activity = systemSettingsActivity;
		this.firstView = firstView;
		this.secondView = secondView;
		this.prefs = prefs;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only these two marks are touched, so firstView must be the automatic option's mark and
		// secondView the only other one.
		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);
		// Mode 0 goes with font_size_option1. Keep this pair matched with mode 1 and
		// font_size_option2 in the other zoom listener.
		prefs.setZoomMode(0);
		activity.tvZoomValue.setText(activity.getString(R.string.font_size_option1));
		dialog.dismiss();
	}
}
