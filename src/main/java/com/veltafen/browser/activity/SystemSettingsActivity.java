/*
 * Shows and edits the browser's settings screen, backed by the AppConfig singleton. onCreate looks
 * up every view, copies the stored values into check boxes and value labels, recolors the screen
 * when night mode is on, and only then attaches listeners so that the initial state does not write
 * back into settings. Check boxes write through SettingToggleListener; the four choice settings
 * (search engine, zoom, encoding, user agent) each open a dialog that marks the stored index and
 * gives every option its own choice listener. restoreDefaultSettings resets boxes, labels and
 * stored values together. In night mode a translucent overlay window is added over the activity
 * and removed in onDestroy.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;

/**
 * Keeps no saved-instance state of its own: every value shown is re-read from AppConfig in
 * onCreate, so a recreated activity shows whatever settings currently hold.
 */
public class SystemSettingsActivity extends Activity {

	/**
	 * These row labels are only looked up and recolored; none of them gets a listener, so they act
	 * as static captions in the layout.
	 */
	private TextView tvRowE, tvRowF, tvRowG, tvRowH;
	/**
	 * Each check box mirrors one boolean in AppConfig; the mapping is fixed in loadCheckBoxStates,
	 * bindCheckBoxListeners and restoreDefaultSettings, which must stay in step when a box is
	 * added.
	 */
	private CheckBox cbReceivePush;
			private CheckBox cbGestureMenu, cbEnablePlugins;
			private CheckBox cbEnableJavascript, cbEnableCache, cbSaveFormData, cbSavePassword , cbAllowCookies ,
			cbClearCacheOnQuit;
	private TextView tvDone, tvTitle;

	/**
	 * Label that opens the search-engine dialog when clicked; its value text is
	 * tvSearchEngineValue.
	 */
	private TextView tvSearchEngineLabel;
	
	 /**
	  * Click targets for the zoom and encoding dialogs; the current choice is shown in the
	  * matching value views.
	  */
	 private TextView tvZoomLabel, tvEncodingLabel;

	/**
	 * Three clickable actions plus the user-agent label, followed by seventeen divider views that
	 * only receive a background color in night mode.
	 */
	private TextView tvUserAgentLabel, tvRestoreDefaults, tvCreateShortcut, tvDisclaimer, tvDividerS,
			tvDividerT, tvDividerU, tvDividerV, tvDividerW, tvDividerX,
			tvDividerY, tvDividerZ, tvDividerAa, tvDividerAb, tvDividerAc,
			tvDividerAd, tvDividerAe, tvDividerAf, tvDividerAg, tvDividerAh,tvDividerAi;
	CheckBox cbAdFilter;
	private TextView tvRowI,tvRowJ ,tvRowK, tvRowL ,  tvRowM , tvRowN;
	private TextView tvRowO;
	private TextView tvRowP;
	private TextView tvRowQ;
	private TextView tvRowR;
	private TextView tvRowS;
	private TextView tvRowT;
	private TextView tvRowU;
	private TextView tvRowV;
	/**
	 * Header and body containers whose backgrounds are swapped to the night colors.
	 */
	private LinearLayout layoutHeader, layoutBody;
	/**
	 * Set up and reset like the other boxes, with setting id 11 in bindCheckBoxListeners.
	 */
	private CheckBox cbAutoUpdateOnWifi;
	/**
	 * Assigned from AppConfig.getInstance in onCreate before any init method reads it; the dialog
	 * methods use their own local lookup instead of this field.
	 */
	AppConfig settings;
	/**
	 * Value views that show the current choice as text; initOptionTexts fills them from the stored
	 * index and restoreDefaultSettings overwrites them with the defaults.
	 */
	TextView  tvZoomValue , tvEncodingValue , tvSearchEngineValue , tvUserAgentValue;
	/**
	 * 窗口管理器
	 */
	private WindowManager windowManager;
	/**
	 * 窗口体
	 */
	private TextView overlayView;
	/**
	 * Finds the eleven check boxes; it must run before loadCheckBoxStates, bindCheckBoxListeners
	 * or restoreDefaultSettings, which all dereference these fields.
	 */
	private void initCheckBoxes() {
		cbReceivePush = (CheckBox) findViewById(R.id.sss_checkbox_sa);
		cbGestureMenu = ((CheckBox) findViewById(R.id.sss_checkbox_sc));
		cbEnablePlugins = ((CheckBox) findViewById(R.id.sss_checkbox_se));
		cbEnableJavascript = ((CheckBox) findViewById(R.id.sss_checkbox_sh));
		cbAdFilter = ((CheckBox) findViewById(R.id.sss_checkbox_si));
		cbEnableCache = ((CheckBox) findViewById(R.id.sss_checkbox_sj));
		cbSaveFormData = ((CheckBox) findViewById(R.id.sss_checkbox_sm));
		cbSavePassword = ((CheckBox) findViewById(R.id.sss_checkbox_so));
		cbAllowCookies = ((CheckBox) findViewById(R.id.sss_checkbox_sr));
		cbClearCacheOnQuit = ((CheckBox) findViewById(R.id.sss_checkbox_su));
		cbAutoUpdateOnWifi = ((CheckBox) findViewById(R.id.sss_checkbox_sz));
	}

	/**
	 * Copies each stored boolean into its box. It runs before bindCheckBoxListeners, so the change
	 * events that setChecked raises here reach no listener and nothing is written back.
	 */
	private void loadCheckBoxStates() {
		cbReceivePush.setChecked(settings.isReceivePushMessage());
		cbGestureMenu.setChecked(settings.isScrollSlidingMenuByGesture());
		cbEnablePlugins.setChecked(settings.isSupportPlugin());
		cbEnableJavascript.setChecked(settings.isSupportJS());
		cbAdFilter.setChecked(settings.isADFilter());
		cbEnableCache.setChecked(settings.isSupportCache());
		cbSaveFormData.setChecked(settings.isSaveFormData());
		cbSavePassword.setChecked(settings.isSavePassword());
		cbAllowCookies.setChecked(settings.isAllowCookie());
		cbClearCacheOnQuit.setChecked(settings.isClearCacheAfterQuit());
		cbAutoUpdateOnWifi.setChecked(settings.isAutoUpdateAtWifi());
	}

	/**
	 * Looks up the two containers and the section row captions that applyNightTheme recolors.
	 */
	private void initLayoutsAndTextViews() {
		// LinearLayouts
		layoutHeader = (LinearLayout) findViewById(R.id.sss_layout_header);
		layoutBody = (LinearLayout) findViewById(R.id.sss_layout_body);

		// TextViews (tvRow)
		tvRowE = (TextView) findViewById(R.id.sss_tv_se_privacy);
		tvRowF = (TextView) findViewById(R.id.sss_tv_sf_browser);
		tvRowG = (TextView) findViewById(R.id.sss_tv_sg_general);
		tvRowH = (TextView) findViewById(R.id.sss_tv_sh_general);
		tvRowI = (TextView) findViewById(R.id.sss_tv_si_general);
		tvRowJ = (TextView) findViewById(R.id.sss_tv_sj_zoom);
		tvRowK = (TextView) findViewById(R.id.sss_tv_sk_zoom);
		tvRowL = (TextView) findViewById(R.id.sss_tv_sl_zoom);
		tvRowM = (TextView) findViewById(R.id.sss_tv_sm_zoom);
		tvRowN = (TextView) findViewById(R.id.sss_tv_sn_mode);
		tvRowO = (TextView) findViewById(R.id.sss_tv_so_mode);
		tvRowP = (TextView) findViewById(R.id.sss_tv_sp_mode);
		tvRowQ = (TextView) findViewById(R.id.sss_tv_sq_mode);
		tvRowR = (TextView) findViewById(R.id.sss_tv_sr_mode);
		tvRowS = (TextView) findViewById(R.id.sss_tv_ss_notification);
		tvRowT = (TextView) findViewById(R.id.sss_tv_st_notification);
		tvRowU = (TextView) findViewById(R.id.sss_tv_su_mode);
		tvRowV = (TextView) findViewById(R.id.sss_tv_sv_mode);
	}

	/**
	 * Looks up the seventeen dividers; applyNightTheme needs all of them, so this must run first.
	 */
	private void initDividerViews() {
		tvDividerS = (TextView) findViewById(R.id.sss_divider_s);
		tvDividerT = (TextView) findViewById(R.id.sss_divider_t);
		tvDividerU = (TextView) findViewById(R.id.sss_divider_u);
		tvDividerV = (TextView) findViewById(R.id.sss_divider_v);
		tvDividerW = (TextView) findViewById(R.id.sss_divider_w);
		tvDividerX = (TextView) findViewById(R.id.sss_divider_x);
		tvDividerY = (TextView) findViewById(R.id.sss_divider_y);
		tvDividerZ = (TextView) findViewById(R.id.sss_divider_z);
		tvDividerAa = (TextView) findViewById(R.id.sss_divider_aa);
		tvDividerAb = (TextView) findViewById(R.id.sss_divider_ab);
		tvDividerAc = (TextView) findViewById(R.id.sss_divider_ac);
		tvDividerAd = (TextView) findViewById(R.id.sss_divider_ad);
		tvDividerAe = (TextView) findViewById(R.id.sss_divider_ae);
		tvDividerAf = (TextView) findViewById(R.id.sss_divider_af);
		tvDividerAg = (TextView) findViewById(R.id.sss_divider_ag);
		tvDividerAh = (TextView) findViewById(R.id.sss_divider_ah);
		tvDividerAi = (TextView) findViewById(R.id.sss_divider_ai);
	}

	/**
	 * Recolors the header, body, captions, option views and dividers and attaches a dim overlay,
	 * but only when night mode is on; in day mode the layout's own colors stay and no overlay is
	 * created. It depends on every init method having run, since each field it touches must be
	 * non-null.
	 */
	private void applyNightTheme() {
		if (!settings.isNightMode())
			return;
		layoutHeader
				.setBackgroundColor(getResources().getColor(R.color.bg_main_night));
		layoutBody.setBackgroundColor(getResources()
				.getColor(R.color.bg_body_night));

		tvTitle.setTextColor(getResources()
				.getColor(R.color.tv_text_title_night));
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.sidetab_close_day, 0, 0, 0);

		// A single night text color is reused for text and, below, as the divider background, so
		// dividers match the captions.
		int i = getResources().getColor(R.color.tv_text_night);
		tvDone.setTextColor(i);

		tvRowE.setTextColor(i);
		// The right-hand slot gets the night triangle; zeros in the other slots mean no drawable
		// there.
		tvRowE.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.pref_triangle_night, 0);

		tvRowF.setTextColor(i);
		tvRowG.setTextColor(i);
		tvRowH.setTextColor(i);
		tvSearchEngineLabel.setTextColor(i);

		tvSearchEngineValue.setTextColor(i);
		tvSearchEngineValue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.pref_triangle_night, 0);

		tvRowI.setTextColor(i);
		tvZoomLabel.setTextColor(i);
		tvZoomValue.setTextColor(i);
		tvZoomValue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.pref_triangle_night, 0);

		tvEncodingLabel.setTextColor(i);
		tvEncodingValue.setTextColor(i);
		tvEncodingValue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.pref_triangle_night, 0);

		tvRowJ.setTextColor(i);
		tvRowK.setTextColor(i);
		tvRowL.setTextColor(i);
		tvRowM.setTextColor(i);
		tvRowN.setTextColor(i);
		tvRowO.setTextColor(i);
		tvRowP.setTextColor(i);
		tvRowQ.setTextColor(i);

		tvRowR.setTextColor(i);
		tvRowS.setTextColor(i);
		tvRowT.setTextColor(i);
		tvRowU.setTextColor(i);
		tvUserAgentLabel.setTextColor(i);
		tvUserAgentValue.setTextColor(i);
		tvUserAgentValue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.pref_triangle_night, 0);

		tvRowV.setTextColor(i);
		tvRestoreDefaults.setTextColor(i);
		tvCreateShortcut.setTextColor(i);
		tvDisclaimer.setTextColor(i);

		tvDividerS.setBackgroundColor(i);
		tvDividerT.setBackgroundColor(i);
		tvDividerU.setBackgroundColor(i);
		tvDividerV.setBackgroundColor(i);
		tvDividerW.setBackgroundColor(i);
		tvDividerX.setBackgroundColor(i);
		tvDividerY.setBackgroundColor(i);
		tvDividerZ.setBackgroundColor(i);
		tvDividerAa.setBackgroundColor(i);
		tvDividerAb.setBackgroundColor(i);
		tvDividerAc.setBackgroundColor(i);
		tvDividerAd.setBackgroundColor(i);
		tvDividerAe.setBackgroundColor(i);
		tvDividerAf.setBackgroundColor(i);
		tvDividerAg.setBackgroundColor(i);
		tvDividerAh.setBackgroundColor(i);
		tvDividerAi.setBackgroundColor(i);
		
		// 弹出窗口
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Reuses one overlay view across calls so only one dimming window exists per activity.
		if (overlayView == null) {
			overlayView = new TextView(SystemSettingsActivity.this);
		}
		// ARGB 0x50000000 is black at alpha 0x50, that is 80 of 255 or about 31 percent, which
		// darkens the screen without hiding it.
		overlayView.setBackgroundColor(0x50000000);
		// Adding a view that is already attached to the window manager throws, so a previous
		// attachment is removed first.
		if (overlayView.getParent() != null) {
			windowManager.removeView(overlayView);
		}
		// From here on the overlay stays attached until onDestroy removes it.
		windowManager.addView(overlayView, wm);
	}

	/**
	 * Runs after loadCheckBoxStates so that only user changes and later setChecked calls reach the
	 * listeners; each listener holds this activity and a setting id from 1 to 11.
	 */
	private void bindCheckBoxListeners() {
		// The second argument identifies which setting the listener writes. It follows the
		// setting, not the view order: cbGestureMenu is 10, although it is declared second.
		cbReceivePush
				.setOnCheckedChangeListener(new SettingToggleListener(this, 1));
		cbEnablePlugins
				.setOnCheckedChangeListener(new SettingToggleListener(this, 2));
		cbEnableJavascript
				.setOnCheckedChangeListener(new SettingToggleListener(this, 3));
		cbAdFilter
				.setOnCheckedChangeListener(new SettingToggleListener(this, 4));
		cbEnableCache
				.setOnCheckedChangeListener(new SettingToggleListener(this, 5));
		cbSaveFormData
				.setOnCheckedChangeListener(new SettingToggleListener(this, 6));
		cbSavePassword
				.setOnCheckedChangeListener(new SettingToggleListener(this, 7));
		cbAllowCookies
				.setOnCheckedChangeListener(new SettingToggleListener(this, 8));
		cbClearCacheOnQuit
				.setOnCheckedChangeListener(new SettingToggleListener(this, 9));
		cbGestureMenu
				.setOnCheckedChangeListener(new SettingToggleListener(this, 10));
		cbAutoUpdateOnWifi
				.setOnCheckedChangeListener(new SettingToggleListener(this, 11));
		
	}

	/**
	 * Finds the title, done button, option labels and value views, then writes the current choice
	 * name for each of the four choice settings. It reads the settings field, so onCreate must
	 * assign it first.
	 */
	private void initOptionTexts() {
		tvTitle = (TextView) findViewById(R.id.sl_tv_title);
		tvDone = (TextView) findViewById(R.id.sss_tv_se);
		tvSearchEngineLabel = (TextView) findViewById(R.id.sss_tv_sk_general);
		tvSearchEngineValue = (TextView) findViewById(R.id.sss_tv_sl_general);
		tvZoomLabel = (TextView) findViewById(R.id.sss_tv_sj_label);
		tvZoomValue = (TextView) findViewById(R.id.sss_tv_sn_zoom);
		tvEncodingLabel = (TextView) findViewById(R.id.sss_tv_so_zoom);
		tvEncodingValue = (TextView) findViewById(R.id.sss_tv_sp_zoom);
		tvUserAgentLabel = (TextView) findViewById(R.id.sss_tv_sx_notification);
		tvUserAgentValue = (TextView) findViewById(R.id.sss_tv_sy_notification);
		tvRestoreDefaults = (TextView) findViewById(R.id.sss_tv_tb_mode);
		tvCreateShortcut = (TextView) findViewById(R.id.sss_tv_tc_mode);
		tvDisclaimer = (TextView) findViewById(R.id.sss_can_change_ua);
		// tvSearchEngineValue shows the search-engine choice. Index and string suffix do not run in
		// the same order: 0→option3, 1→option2, 2→option5, 3→option4. restoreDefaultSettings
		// relies on this same mapping.
		switch (settings.getDefaultSearchEngine()) {
		case 0:
			tvSearchEngineValue.setText(getString(R.string.search_engine_option3));
			break;
		case 1:
			tvSearchEngineValue.setText(getString(R.string.search_engine_option2));
			break;
		case 2:
			tvSearchEngineValue.setText(getString(R.string.search_engine_option5));
			break;
		case 3:
			tvSearchEngineValue.setText(getString(R.string.search_engine_option4));
			break;
		}
		// Zoom has two choices, 0 and 1; any other stored value leaves the layout's own text in
		// place, which also holds for the other switches here.
		switch (settings.getZoomMode()) {
		case 0:
			tvZoomValue.setText(getString(R.string.font_size_option1));
			break;
		case 1:
			tvZoomValue.setText(getString(R.string.font_size_option2));
			break;
		}
		// Encoding indexes 0 to 4 follow the suffix order option1 to option5 and match the five
		// checkmarks in showEncodingDialog.
		switch (settings.getEncodingType()) {
		case 0:
			tvEncodingValue.setText(getString(R.string.encode_mode_option1));
			break;
		case 1:
			tvEncodingValue.setText(getString(R.string.encode_mode_option2));
			break;
		case 2:
			tvEncodingValue.setText(getString(R.string.encode_mode_option3));
			break;
		case 3:
			tvEncodingValue.setText(getString(R.string.encode_mode_option4));
			break;
		case 4:
			tvEncodingValue.setText(getString(R.string.encode_mode_option5));
			break;
		}
		// User-agent indexes 0 to 2 map in order to option1 to option3, matching the three
		// checkmarks in showUserAgentDialog.
		switch (settings.getUserAgent()) {
		case 0:
			tvUserAgentValue.setText(getString(R.string.ua_mode_option1));
			break;
		case 1:
			tvUserAgentValue.setText(getString(R.string.ua_mode_option2));
			break;
		case 2:
			tvUserAgentValue.setText(getString(R.string.ua_mode_option3));
			break;
		}
	}

	/**
	 * All nine views share the same itemClickListener; it is a field initializer, so it already
	 * exists when onCreate calls this.
	 */
	private void bindClickListeners() {
		tvDone.setOnClickListener(itemClickListener);
		tvTitle.setOnClickListener(itemClickListener);
		tvSearchEngineLabel.setOnClickListener(itemClickListener);
		tvZoomLabel.setOnClickListener(itemClickListener);
		tvEncodingLabel.setOnClickListener(itemClickListener);
		tvUserAgentLabel.setOnClickListener(itemClickListener);
		tvRestoreDefaults.setOnClickListener(itemClickListener);
		tvCreateShortcut.setOnClickListener(itemClickListener);
		tvDisclaimer.setOnClickListener(itemClickListener);
	}

	/**
	 * Builds a fresh disclaimer dialog on each call; it can be cancelled with back or a touch
	 * outside, is recolored in night mode, and shows the disclaimer string in quotes.
	 */
	final void showDisclaimerDialog() {
		Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(SystemSettingsActivity.this)
				.inflate(R.layout.dialog_disclaimer_v, null);
		LinearLayout tvLayoutTitleBar = (LinearLayout) contentView
				.findViewById(R.id.disclaimer_layout_title_bar);
		LinearLayout bodyView = (LinearLayout) contentView
				.findViewById(R.id.disclaimer_body_layout);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.disclaimer_tv_title);
		ImageView ivClose = (ImageView) contentView.findViewById(R.id.disclaimer_iv_close);
		TextView tvHorizDivider1 = (TextView) contentView
				.findViewById(R.id.disclaimer_horizontal_divider_1);
		TextView tvLabel = (TextView) contentView.findViewById(R.id.disclaimer_tv_label);
		TextView tvValue = (TextView) contentView.findViewById(R.id.disclaimer_tv_value);
		TextView tvHorizDivider2 = (TextView) contentView
				.findViewById(R.id.disclaimer_horizontal_divider_2);
		TextView tvNotice = (TextView) contentView
				.findViewById(R.id.disclaimer_tv_notice);
		TextView tvHorizDivider3 = (TextView) contentView
				.findViewById(R.id.disclaimer_horizontal_divider_3);

		TextView tvConfirm = (TextView) contentView
				.findViewById(R.id.disclaimer_tv_confirm);
		// 如果处于夜间模式
		if (AppConfig.getInstance(this).isNightMode()) {
			// 设置最底层布局颜色
			tvLayoutTitleBar.setBackgroundColor(getResources().getColor(
					R.color.bg_main_night));

			// 设置主体布局颜色
			bodyView.setBackgroundColor(getResources().getColor(
					R.color.bg_dialog_night));
			tvTitle.setTextColor(getResources().getColor(
					R.color.tv_text_night));
			// Color.argb(0x30, 0xaa, 0xaa, 0xaa) is a light grey at alpha 48 of 255, about 19
			// percent, so the dividers stay faint on the dark body.
			tvHorizDivider1.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvLabel.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvValue.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider2.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvNotice.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider3.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvConfirm.setBackgroundResource(R.drawable.shape_search_engine_update_complet);
			tvConfirm
					.setTextColor(getResources().getColor(R.color.tv_text_en));
		}
		// The close icon and the confirm text each get a listener holding this dialog.
		ivClose.setOnClickListener(new DisclaimerCloseClickListener(this, dialog));
		// The string is wrapped in curly opening and closing quotes before display.
		tvValue.setText("“"+getString(R.string.update_disclaimer) +"”");
		tvConfirm.setOnClickListener(new DialogConfirmListener(this, dialog));
		// DialogHelper receives the dialog and its inflated view for display; nothing here keeps a
		// reference after that.
		DialogHelper.showCenteredDialog(dialog, contentView, this);
	}

	/**
	 * Opens the four-option search-engine picker: night colors if needed, a checkmark on the
	 * stored choice, and one choice listener per option.
	 */
	final void showSearchEngineDialog() {
		Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(SystemSettingsActivity.this).inflate(
				R.layout.dialog_fourth_dialog, null);
		LinearLayout tvLayoutTitle = (LinearLayout) view
				.findViewById(R.id.four_layout_title_bar);
		TextView tvTitle = (TextView) view.findViewById(R.id.four_tv_title);
		TextView tvHorizDivider1 = (TextView) view.findViewById(R.id.four_horizontal_divider_1);
		TextView tvEngynInt1 = (TextView) view.findViewById(R.id.four_tv_engyn_int1);
		ImageView ivSelected1 = (ImageView) view
				.findViewById(R.id.four_iv_selected1);
		TextView tvHorizDivider2 = (TextView) view.findViewById(R.id.four_horizontal_divider_2);
		TextView tvEngynInt2 = (TextView) view.findViewById(R.id.four_tv_engyn_int2);
		ImageView ivSelected2 = (ImageView) view
				.findViewById(R.id.four_iv_selected2);
		TextView tvHorizDivider3 = (TextView) view
				.findViewById(R.id.four_horizontal_divider_3);
		TextView tvEngynInt3 = (TextView) view.findViewById(R.id.four_tv_engyn_int3);
		ImageView ivSelected3 = (ImageView) view
				.findViewById(R.id.four_iv_selected3);
		TextView tvHorizDivider4 = (TextView) view.findViewById(R.id.four_horizontal_divider_4);
		TextView tvEngynInt4 = (TextView) view.findViewById(R.id.four_tv_engyn_int4);
		ImageView ivSelected4 = (ImageView) view
				.findViewById(R.id.four_iv_selected4);

		AppConfig settings = AppConfig.getInstance(this);
		if (settings.isNightMode()) {
			tvLayoutTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_main_night));
			tvTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_dialog_night));
			tvTitle.setTextColor(getResources().getColor(
					R.color.tv_text_title_night));
			tvHorizDivider1.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt1.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider2.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt2.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider3.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt3.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider4.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt4.setTextColor(getResources().getColor(R.color.tv_text_night));
		}
		// The stored index selects the checkmark directly, so it has to lie in 0 to 3 or the array
		// access throws; for example index 1 makes ivSelected2 visible and leaves the other three
		// as the layout set them.
		int search_engine_index = settings.getDefaultSearchEngine();
		ImageView[] sIvs = new ImageView[] { ivSelected1, ivSelected2,
				ivSelected3,ivSelected4 };

		sIvs[search_engine_index].setVisibility(View.VISIBLE);
		int len = sIvs.length;
		// Each listener receives the full checkmark array with its length of 4, its own checkmark,
		// settings and the dialog.
		tvEngynInt1.setOnClickListener(new ShenmaEngineChoiceListener(this,len,sIvs,ivSelected1,settings,dialog));
		tvEngynInt2.setOnClickListener(new BaiduEngineChoiceListener(this,len,sIvs,ivSelected2,settings,dialog));
		tvEngynInt3.setOnClickListener(new Qihoo360EngineChoiceListener(this,len,sIvs,ivSelected3,settings,dialog));
		tvEngynInt4.setOnClickListener(new SogouEngineChoiceListener(this,len,sIvs,ivSelected4, settings,dialog));

		DialogHelper.showCenteredDialog(dialog, view, this);
	}

	/**
	 * Opens the two-option zoom picker; unlike the other pickers its listeners get both checkmarks
	 * directly rather than an array and length.
	 */
	final void showZoomModeDialog() {
		Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(SystemSettingsActivity.this).inflate(
				R.layout.dialog_secound_dialog, null);
		LinearLayout tvLayoutTitle = (LinearLayout) view
				.findViewById(R.id.two_layout_title_bar);
		TextView tvTitle = (TextView) view.findViewById(R.id.two_tv_title);
		TextView tvHorizDivider1 = (TextView) view
				.findViewById(R.id.two_horizontal_divider_1);
		TextView tvEngynInt1 = (TextView) view.findViewById(R.id.two_tv_engyn_int1);
		ImageView ivSelected1 = (ImageView) view
				.findViewById(R.id.two_iv_selected1);
		TextView tvHorizDivider2 = (TextView) view
				.findViewById(R.id.two_horizontal_divider_2);
		TextView tvEngynInt2 = (TextView) view.findViewById(R.id.two_tv_engyn_int2);
		ImageView ivSelected2 = (ImageView) view
				.findViewById(R.id.two_iv_selected2);

		AppConfig settings = AppConfig.getInstance(this);
		if (settings.isNightMode()) {
			tvLayoutTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_main_night));
			tvTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_dialog_night));
			tvTitle.setTextColor(getResources().getColor(
					R.color.tv_text_title_night));
			tvHorizDivider1.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt1.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider2.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt2.setTextColor(getResources().getColor(R.color.tv_text_night));
		}
		int zoomMode = settings.getZoomMode();
		ImageView[] sIvs = new ImageView[] { ivSelected1, ivSelected2 };

		// zoomMode must be 0 or 1 to index the two-element array; 1, the default set by
		// restoreDefaultSettings, marks ivSelected2.
		sIvs[zoomMode].setVisibility(View.VISIBLE);
		tvEngynInt1.setOnClickListener(new FitScreenZoomChoiceListener(this,ivSelected1,ivSelected2,settings,dialog));
		tvEngynInt2.setOnClickListener(new OriginalSizeZoomChoiceListener(this,ivSelected1,ivSelected2, settings,dialog));

		DialogHelper.showCenteredDialog(dialog, view, this);
	}

	/**
	 * Opens the five-option encoding picker, built the same way as the search-engine picker but
	 * with five rows.
	 */
	final void showEncodingDialog() {
		Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(SystemSettingsActivity.this).inflate(
				R.layout.dialog_fifth_dialog, null);
		LinearLayout tvLayoutTitle = (LinearLayout) view
				.findViewById(R.id.five_layout_title_bar);
		TextView tvTitle = (TextView) view.findViewById(R.id.five_tv_title);
		TextView tvHorizDivider1 = (TextView) view.findViewById(R.id.five_horizontal_divider_1);
		TextView tvEngynInt1 = (TextView) view.findViewById(R.id.five_tv_engyn_int1);
		ImageView ivSelected1 = (ImageView) view
				.findViewById(R.id.five_iv_selected1);
		TextView tvHorizDivider2 = (TextView) view.findViewById(R.id.five_horizontal_divider_2);
		TextView tvEngynInt2 = (TextView) view.findViewById(R.id.five_tv_engyn_int2);
		ImageView ivSelected2 = (ImageView) view
				.findViewById(R.id.five_iv_selected2);
		TextView tvHorizDivider3 = (TextView) view
				.findViewById(R.id.five_horizontal_divider_3);
		TextView tvEngynInt3 = (TextView) view.findViewById(R.id.five_tv_engyn_int3);
		ImageView ivSelected3 = (ImageView) view
				.findViewById(R.id.five_iv_selected3);
		TextView tvHorizDivider4 = (TextView) view
				.findViewById(R.id.five_horizontal_divider_4);
		TextView tvEngynInt4 = (TextView) view.findViewById(R.id.five_tv_engyn_int4);
		ImageView ivSelected4 = (ImageView) view
				.findViewById(R.id.five_iv_selected4);
		TextView tvHorizDivider5 = (TextView) view
				.findViewById(R.id.five_horizontal_divider_5);
		TextView tvEngynInt5 = (TextView) view.findViewById(R.id.five_tv_engyn_int5);
		ImageView ivSelected5 = (ImageView) view
				.findViewById(R.id.five_iv_selected5);

		AppConfig settings = AppConfig.getInstance(this);
		if (settings.isNightMode()) {
			tvLayoutTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_main_night));
			tvTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_dialog_night));
			tvTitle.setTextColor(getResources().getColor(
					R.color.tv_text_title_night));
			tvHorizDivider1.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt1.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider2.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt2.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider3.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt3.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider4.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt4.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider5.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt5.setTextColor(getResources().getColor(R.color.tv_text_night));
		}
		int encodingType = settings.getEncodingType();
		ImageView[] sIvs = new ImageView[] { ivSelected1, ivSelected2,
				ivSelected3, ivSelected4, ivSelected5 };

		// encodingType must lie in 0 to 4; the default 0 marks ivSelected1.
		sIvs[encodingType].setVisibility(View.VISIBLE);
		int len = sIvs.length;
		tvEngynInt1.setOnClickListener(new Utf8EncodingChoiceListener(this,len,sIvs,ivSelected1,settings,dialog));
		tvEngynInt2.setOnClickListener(new UnicodeEncodingChoiceListener(this,len,sIvs,ivSelected2,settings,dialog));
		tvEngynInt3.setOnClickListener(new Gb2312EncodingChoiceListener(this,len,sIvs,ivSelected3,settings,dialog));
		tvEngynInt4.setOnClickListener(new Big5EncodingChoiceListener(this,len,sIvs,ivSelected4, settings,dialog));
		tvEngynInt5.setOnClickListener(new AsciiEncodingChoiceListener(this,len,sIvs,ivSelected5,settings,dialog));
		

		DialogHelper.showCenteredDialog(dialog, view, this);
	}

	/**
	 * Opens the three-option user-agent picker, built the same way as the other array-based
	 * pickers.
	 */
	final void showUserAgentDialog() {
		Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(SystemSettingsActivity.this).inflate(
				R.layout.dialog_third_dialog, null);
		LinearLayout tvLayoutTitle = (LinearLayout) view
				.findViewById(R.id.three_layout_title_bar);
		TextView tvTitle = (TextView) view.findViewById(R.id.three_tv_title);
		TextView tvHorizDivider1 = (TextView) view.findViewById(R.id.three_horizontal_divider_1);
		TextView tvEngynInt1 = (TextView) view.findViewById(R.id.three_tv_engyn_int1);
		ImageView ivSelected1 = (ImageView) view
				.findViewById(R.id.three_iv_selected1);
		TextView tvHorizDivider2 = (TextView) view.findViewById(R.id.three_horizontal_divider_2);
		TextView tvEngynInt2 = (TextView) view.findViewById(R.id.three_tv_engyn_int2);
		ImageView ivSelected2 = (ImageView) view
				.findViewById(R.id.three_iv_selected2);
		TextView tvHorizDivider3 = (TextView) view
				.findViewById(R.id.three_horizontal_divider_3);
		TextView tvEngynInt3 = (TextView) view.findViewById(R.id.three_tv_engyn_int3);
		ImageView ivSelected3 = (ImageView) view
				.findViewById(R.id.three_iv_selected3);

		AppConfig settings = AppConfig.getInstance(this);
		if (settings.isNightMode()) {
			tvLayoutTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_main_night));
			tvTitle.setBackgroundColor(getResources().getColor(
					R.color.bg_dialog_night));
			tvTitle.setTextColor(getResources().getColor(
					R.color.tv_text_title_night));
			tvHorizDivider1.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt1.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider2.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt2.setTextColor(getResources().getColor(R.color.tv_text_night));
			tvHorizDivider3.setBackgroundColor(Color.argb(0x30, 0xaa, 0xaa,
					0xaa));
			tvEngynInt3.setTextColor(getResources().getColor(R.color.tv_text_night));
		}
		int userAgent = settings.getUserAgent();
		ImageView[] sIvs = new ImageView[] { ivSelected1, ivSelected2,
				ivSelected3 };

		// userAgent must lie in 0 to 2; the default 0 marks ivSelected1.
		sIvs[userAgent].setVisibility(View.VISIBLE);
		int len = sIvs.length;
		tvEngynInt1.setOnClickListener(new MobileUserAgentChoiceListener(this,len,sIvs,ivSelected1,settings, dialog));
		tvEngynInt2.setOnClickListener(new DesktopUserAgentChoiceListener(this,len,sIvs,ivSelected2,settings,dialog));
		tvEngynInt3.setOnClickListener(new IphoneUserAgentChoiceListener(this,len,sIvs,ivSelected3,settings, dialog));
		
		DialogHelper.showCenteredDialog(dialog, view, this);
	}

	/**
	 * Resets every box, value label and stored value in pairs, so the screen and AppConfig agree
	 * without a reload. The listeners are already bound here, so a setChecked that changes a box's
	 * state also raises that box's SettingToggleListener.
	 */
	final void restoreDefaultSettings() {
		cbReceivePush.setChecked(true);
		settings.setReceivePushMessage(true);
		cbGestureMenu.setChecked(true);
		settings.setScrollSlidingMenuByGesture(true);
		// Default search engine index 1 shows option2, the same text that initOptionTexts picks
		// for index 1.
		tvSearchEngineValue.setText(getString(R.string.search_engine_option2));
		settings.setDefaultSearchEngine(1);
		cbEnablePlugins.setChecked(true);
		settings.setSupportPlugin(true);
		tvZoomValue.setText(getString(R.string.font_size_option2));
		settings.setZoomMode(1);
		tvEncodingValue.setText(getString(R.string.encode_mode_option1));
		settings.setEncodingType(0);
		cbEnableJavascript.setChecked(true);
		settings.setSupportJS(true);
		cbAdFilter.setChecked(true);
		settings.setADFilter(true);
		// Cache and clear-cache-on-quit are the two boxes whose default is off; all the others
		// default to on.
		cbEnableCache.setChecked(false);
		settings.setSupportCache(false);
		cbSaveFormData.setChecked(true);
		settings.setSaveFormData(true);
		cbSavePassword.setChecked(true);
		settings.setSavePassword(true);
		cbAllowCookies.setChecked(true);
		settings.setAllowCookie(true);
		cbClearCacheOnQuit.setChecked(false);
		settings.setClearCacheAfterQuit(false);
		// Default user agent 0 shows ua_mode_option1, matching index 0 in initOptionTexts.
		tvUserAgentValue.setText(getString(R.string.ua_mode_option1));
		settings.setUserAgent(0);
		cbAutoUpdateOnWifi.setChecked(true);
		settings.setAutoUpdateAtWifi(true);
	}
	
	/**
	 * The call order matters: settings and windowManager before any reader, all lookups before
	 * loadCheckBoxStates and applyNightTheme, and stored state loaded before listeners are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_settings);
		// Must be set before initOptionTexts, which reads the stored choice indexes.
		settings = AppConfig.getInstance(this);
		// applyNightTheme adds its overlay through this manager, so it has to exist before that
		// call.
		windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
		initOptionTexts();
		initCheckBoxes();
		initLayoutsAndTextViews();
		initDividerViews();
		loadCheckBoxStates();
		applyNightTheme();
		bindCheckBoxListeners();
		bindClickListeners();
		// Registers this activity through the application object's addActivity.
		MyApplication.getInstance().addActivity(this);
	}

	/**
	 * overlayView is created only by applyNightTheme, which attaches it right away, so a non-null
	 * overlay here is one that was added and must be removed before the window goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除弹出窗口
		if (overlayView != null) {
			windowManager.removeView(overlayView);
		}
	}

	/**
	 * Back finishes the activity with its own exit animation and returns true to consume the key;
	 * every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The custom transition is set right after finish so that it applies to this exit.
			overridePendingTransition(R.anim.enter_three, R.anim.enter_four);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * StatService is told about each pause, paired with the resume report below, so it can measure
	 * time spent on this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Mirrors onPause; removing either call alone leaves StatService with unpaired events.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 设置项点击事件
	 */
	private View.OnClickListener itemClickListener = new SettingsClickListener(this);

}
