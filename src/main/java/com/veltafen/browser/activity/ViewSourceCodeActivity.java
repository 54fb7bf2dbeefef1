/*
 * Shows a page's source text fetched for the "url" intent extra. onCreate registers with
 * MyApplication, binds views, starts the loading animation and a SourceFetchThread that gets this
 * activity, then applies night colors and the back listener. In night mode a translucent dark view
 * is added over the window through the WindowManager and removed again in onDestroy. Back, by key
 * or by button, finishes the screen with a left slide, and pause and resume are reported to
 * StatService.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.utils.AppConfig;

public class ViewSourceCodeActivity extends Activity {

	private LinearLayout headerLayout;

	private LinearLayout contentLayout;

	private TextView backButton;

	private TextView headerDivider;

	/**
	 * Not private, so other classes in this package can reach it directly, as with bottomLayout,
	 * loadingImage and loader.
	 */
	TextView sourceText;

	LinearLayout bottomLayout;

	ImageView loadingImage;

	private TextView hintText;

	/**
	 * Night-mode dimming layer added to the window manager instead of the layout; null until night
	 * mode first creates it.
	 */
	private TextView overlayView;

	private WindowManager windowManager;

	/**
	 * A ViewSourceHandler created in startLoading before the fetch thread starts.
	 */
	ViewSourceHandler loader;

	private AppConfig settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_source);

		MyApplication.getInstance().addActivity(this);

		settings = AppConfig.getInstance(this);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		initViews();

		// Must run after initViews, because it sets the drawable on loadingImage.
		startLoading();

		applyNightTheme();

		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A view added through the window manager is not part of the content view, so it is
		// removed here; it exists only if night mode created it.
		if (overlayView != null) {
			windowManager.removeView(overlayView);
		}
		Runtime.getRuntime().gc();
	}

	private void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.rl_source_header);
		contentLayout = (LinearLayout) findViewById(R.id.ll_source_content);
		backButton = (TextView) findViewById(R.id.btnViewSourceClose);
		headerDivider = (TextView) findViewById(R.id.tv_source_header_divider);
		sourceText = (TextView) findViewById(R.id.tv_source_content);
		sourceText.setText("");
		bottomLayout = (LinearLayout) findViewById(R.id.ll_source_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_source_loading);
		hintText = (TextView) findViewById(R.id.tv_source_loading_hint);
	}

	private void startLoading() {
		loader = new ViewSourceHandler(this);

		AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.btn_wait);
		loadingImage.setImageDrawable(animation);
		// Starting the animation is posted through the handler instead of called during onCreate,
		// before the drawable's view is attached to a window.
		loader.post(new AnimationStartRunnable(this, animation));

		Intent intent = getIntent();
		// Passed unchanged to the fetch thread, and is null when the extra is missing.
		String url = intent.getStringExtra("url");
		new SourceFetchThread(this, url).start();
	}

	private void applyNightTheme() {
		if (settings.isNightMode()) {
			headerLayout.setBackgroundColor(this.getResources().getColor(R.color.day_bg));
			contentLayout.setBackgroundColor(this.getResources().getColor(R.color.main_bg));
			backButton.setTextColor(this.getResources().getColor(R.color.night_title_text));
			backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud2, 0, 0, 0);
			headerDivider.setBackgroundColor(this.getResources()
					.getColor(R.color.divide_line_bg));
			sourceText.setTextColor(this.getResources().getColor(R.color.gray_999999));
			sourceText.setLinkTextColor(this.getResources().getColor(R.color.orange_ff6f00));
			hintText.setTextColor(this.getResources().getColor(R.color.gray_999999));

			// Full-screen, and neither focusable nor touchable, so the overlay dims the screen
			// while touches and focus still reach the activity below.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			if (overlayView == null) {
				overlayView = new TextView(this);
			}
			// Black with alpha 0x50, that is 80 of 255.
			overlayView.setBackgroundColor(0x50000000);
			// Removed first when it is already attached, since adding a view that already has a
			// parent throws.
			if (overlayView.getParent() != null) {
				windowManager.removeView(overlayView);
			}
			windowManager.addView(overlayView, params);
		}
	}

	/**
	 * Built with the field initializers before onCreate runs, and attached later in bindListeners.
	 */
	private View.OnClickListener backClickListener = new ViewSourceCloseListener(this);

	private void bindListeners() {
		backButton.setOnClickListener(backClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it finishes with the same left-slide transition the back button
		// uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * onPause and onResume forward each lifecycle step to StatService after calling the
	 * superclass.
	 */
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
