/*
 * Counterpart of FitScreenZoomChoiceListener, with the two check images in opposite roles. Its
 * state is captured at construction, and each click rewrites AppConfig and the activity's
 * tvZoomValue label.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

/**
 * Handles one choice in the zoom-mode dialog. It swaps which check image shows, stores zoom mode
 * 1, labels it with R.string.font_size_option2, and dismisses the dialog only after that.
 */
class OriginalSizeZoomChoiceListener implements View.OnClickListener
{
	final SystemSettingsActivity activity;
	/**
	 * Check image of the other zoom option, hidden on click.
	 */
	private final ImageView hiddenImage;
	/**
	 * Check image of this option, shown on click.
	 */
	private final ImageView shownImage;
	private final AppConfig settings;
	private final Dialog dialog;

	OriginalSizeZoomChoiceListener(SystemSettingsActivity activity, ImageView hiddenImage, ImageView shownImage, AppConfig settings, Dialog dialog)
	{
		this.activity = activity;
		this.hiddenImage = hiddenImage;
		this.shownImage = shownImage;
		this.settings = settings;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		hiddenImage.setVisibility(View.GONE);
		shownImage.setVisibility(View.VISIBLE);
		// Mode 1 pairs with font_size_option2. Keep this number and label matched with mode 0 in
		// FitScreenZoomChoiceListener.
		settings.setZoomMode(1);
		activity.tvZoomValue.setText(activity.getString(R.string.font_size_option2));
		dialog.dismiss();
	}
}
