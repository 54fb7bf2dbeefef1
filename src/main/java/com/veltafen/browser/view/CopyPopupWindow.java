/*
 * A small popup that offers two text actions on a single URL: copy it or open it. The constructor
 * stores the context, URL and home fragment before initPopup builds the view. The order matters
 * because the shared click listener reads those package-private fields when a button is pressed.
 */
package com.veltafen.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.dialog.DensityUtils;

public class CopyPopupWindow extends PopupWindow {

	private View contentView;
	private TextView actionButton;
	private TextView copyButton;
	/**
	 * One listener instance serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new CopyPopupClickListener(this);
	Context context;
	BrowserHomeFragment callback;
	String url;

	/**
	 * The context must be an Activity, since initPopup and the click listener both cast it.
	 */
	public CopyPopupWindow(Context activity, String url, BrowserHomeFragment callback) {
		super(activity);
		this.context = activity;
		this.url = url;
		this.callback = callback;

		initPopup();
	}

	private void initPopup() {
		contentView = LayoutInflater.from(context).inflate(R.layout.copy_window, null);
		copyButton = (TextView) contentView.findViewById(R.id.copy_window_copy);
		actionButton = (TextView) contentView.findViewById(R.id.copy_window_open);

		copyButton.setText(context.getString(R.string.action_copy));
		copyButton.setOnClickListener(clickListener);

		actionButton.setText(context.getString(R.string.action_open));
		actionButton.setOnClickListener(clickListener);

		this.setContentView(contentView);
		// Fixed size of 120 by 85 dp, converted to pixels for the current screen density.
		this.setWidth(DensityUtils.dip2px((Activity) context, 120));
		this.setHeight(DensityUtils.dip2px((Activity) context, 85));
		this.setAnimationStyle(R.style.AnimationPopup2);
		// Focusable and outside-touchable, together with a non-null background drawable, let a
		// touch outside the popup close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.update();
	}
}
