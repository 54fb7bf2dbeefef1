/*
 * Shows the about page: it fills in the version label, starts a background version check when the
 * network is up, applies the night theme and wires taps to one shared listener. onCreate runs the
 * steps in a fixed order, because every later step reads views that bindViews has found. In night
 * mode a dimming view is added as a separate window through the WindowManager, and onDestroy
 * removes it again. The Baidu StatService calls in onPause and onResume bracket each visible
 * period of the page.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.PackageHelper;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends Activity {

	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private TextView backButton;
	private TextView dividerTop;
	private TextView copyrightText;
	private TextView policyText;
	private TextView nameText;
	private TextView versionText;
	private TextView sloganText;
	/**
	 * Package-private, unlike most views here, so other classes in this package can reach it.
	 */
	TextView siteText;
	private TextView dividerOne;
	private TextView weiboItem;
	private TextView dividerTwo;
	private TextView emailText;
	private ImageView logoImage;
	private ImageView qrImage;
	private TextView wechatText;
	private TextView dividerThree;
	private TextView updateItem;
	/**
	 * Package-private like siteText, so it can be reached from outside this class within the
	 * package.
	 */
	TextView updateHintText;
	private TextView dividerFour;
	private TextView feedbackItem;
	private TextView dividerFive;
	/**
	 * Read only in applyTheme to choose between leaving the layout colors alone and applying the
	 * night colors.
	 */
	AppConfig themeSettings;
	private WindowManager windowManager;
	/**
	 * Stays null unless night mode was applied, and onDestroy relies on that null to skip removing
	 * it.
	 */
	private TextView overlayView;
	// 所有的点击事件
	private View.OnClickListener clickListener = new AboutUsClickListener(this);

	/**
	 * 初始化所有控件
	 */
	private void bindViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		contentLayout = (LinearLayout) findViewById(R.id.layout);
		backButton = (TextView) findViewById(R.id.iv_about_us_header_back);
		dividerTop = (TextView) findViewById(R.id.divider_top);
		copyrightText = (TextView) findViewById(R.id.copyright_text);
		policyText = (TextView) findViewById(R.id.license_announce);
		nameText = (TextView) findViewById(R.id.name);
		versionText = (TextView) findViewById(R.id.version);
		sloganText = (TextView) findViewById(R.id.slogan);
		siteText = (TextView) findViewById(R.id.tv_about_us_website);
		weiboItem = (TextView) findViewById(R.id.tv_about_us_sina_weibo);
		emailText = (TextView) findViewById(R.id.email);
		logoImage = (ImageView) findViewById(R.id.tv_about_us_qrcode);
		qrImage = (ImageView) findViewById(R.id.tv_about_us_weixin);
		wechatText = (TextView) findViewById(R.id.wxgzh_title);
		updateItem = (TextView) findViewById(R.id.tv_about_us_software_upable);
		updateHintText = (TextView) findViewById(R.id.tv_about_us_update_hint);
		feedbackItem = (TextView) findViewById(R.id.tv_about_us_homepage);

		dividerOne = (TextView) findViewById(R.id.divider_one);
		dividerTwo = (TextView) findViewById(R.id.divider_two);
		dividerThree = (TextView) findViewById(R.id.divider_three);
		dividerFour = (TextView) findViewById(R.id.divider_four);
		dividerFive = (TextView) findViewById(R.id.divider_five);
	}

	/**
	 * 获取版本信息、公众号信息
	 */
	private void initVersionInfo() {
		// Starts empty so that a failed package lookup still yields a "Version " label instead of
		// an exception.
		String versionName = "";
		try {
			versionName = PackageHelper.getPackageInfo(getPackageName(), this).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText("Version " + versionName);

		// 如果网络可用，则检查新版本
		if (NetworkUtils.isNetworkAvailable(this)) {
			UpdateChecker checker = UpdateChecker.getInstance(this);
			new Thread(new VersionCheckRunnable(this, checker)).start();
		}
		wechatText.setText("(公众号：exampleaccount)");
	}

	/**
	 * 设置所有控件的点击事件
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(clickListener);
		siteText.setOnClickListener(clickListener);
		weiboItem.setOnClickListener(clickListener);
		logoImage.setOnClickListener(clickListener);
		qrImage.setOnClickListener(clickListener);
		updateItem.setOnClickListener(clickListener);
		feedbackItem.setOnClickListener(clickListener);
	}

	/**
	 * 判断当前模式，根据不同模式设置不同的主题
	 */
	private void applyTheme() {
		// Day mode changes nothing, so the layout's own colors stay and no overlay window is
		// created.
		if (themeSettings.isNightMode()) {
			// 夜间模式
			rootLayout.setBackgroundColor(getResources().getColor(R.color.anti_spot));
			contentLayout.setBackgroundColor(getResources().getColor(R.color.font_black));
			backButton.setTextColor(getResources().getColor(R.color.legibly_word_tarnish));
			backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feedback_entrance_icon_night, 0, 0, 0);
			dividerTop.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));

			final int color = getResources().getColor(R.color.secondary_gray);
			nameText.setTextColor(color);
			versionText.setTextColor(color);
			sloganText.setTextColor(color);
			siteText.setTextColor(color);

			dividerOne.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			weiboItem.setTextColor(color);
			weiboItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_icon_night, 0);

			dividerTwo.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			emailText.setTextColor(color);
			wechatText.setTextColor(color);
			wechatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_icon_night, 0);

			dividerThree.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			updateItem.setTextColor(color);
			updateItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_icon_night, 0);

			dividerFour.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			feedbackItem.setTextColor(color);
			feedbackItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_icon_night, 0);

			dividerFive.setBackgroundColor(getResources().getColor(R.color.font_white_lowest));
			copyrightText.setTextColor(color);
			policyText.setTextColor(color);

			// A full-screen window that can neither take focus nor receive touches, so input still
			// reaches the page beneath it.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

			if (overlayView == null)
				overlayView = new TextView(this);
			// An ARGB color: black with alpha 0x50, so the layer only darkens what is under it.
			overlayView.setBackgroundColor(0x50000000);

			// WindowManager refuses to add a view that is already attached, so a view that has a
			// parent is detached first.
			if (overlayView.getParent() != null)
				windowManager.removeView(overlayView);
			windowManager.addView(overlayView, layoutParams);
		}
	}

	/**
	 * 点击检查新版本项的事件
	 */
	final void checkNetworkAndOpen() {
		// With no network only the error dialog appears; otherwise the upgrade progress dialog is
		// shown.
		if (!NetworkUtils.isNetworkAvailable(this))
			DialogHelper.showNetworkErrorDialog(this);
		else
			DialogHelper.showUpgradeProgressDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, and themeSettings and windowManager must be
		// ready before applyTheme uses them.
		setContentView(R.layout.aboutus_main);
		MyApplication.getInstance().addActivity(this);
		themeSettings = AppConfig.getInstance(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		bindViews();
		initVersionInfo();
		applyTheme();
		setClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is non-null only after night mode added it to the window manager, so the
		// removal pairs with that addView.
		if (overlayView != null)
			windowManager.removeView(overlayView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The slide animation is set right after finish, and returning true keeps the default
			// back handling from also running.
			this.finish();
			overridePendingTransition(R.anim.activity_slide_from_right_to_left_enter, R.anim.activity_slide_from_right_to_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
