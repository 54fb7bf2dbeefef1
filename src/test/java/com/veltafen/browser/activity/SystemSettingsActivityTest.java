/*
 * Robolectric tests that drive the settings screen the way a user does and then check each change
 * where the app reads it. The checks look at the WebSettings of a newly opened window, the
 * AppConfig singleton, the process-wide CookieManager, recorded push calls, broadcasts and touch
 * handling. launch and openSettings share the main and settings fields. openSettings reuses the
 * current main screen when there is one, so several openSettings calls in one test act on the same
 * main activity. nextTab must follow openSettings, because it closes the settings activity that
 * openSettings built.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.slidingmenu.ui.SlidingMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The settings screen, opened from the main screen's bottom panel: each toggle and choice is read
 * back where the app uses it.
 */
@Config(shadows = SystemSettingsActivityTest.ShadowPushManager.class,
		instrumentedPackages = "com.baidu.android.pushservice")
public class SystemSettingsActivityTest extends BrowserTestCase {
	/**
	 * Kept so a test can drive the main activity through pause, stop and destroy itself, as the
	 * clear-cache test does.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;
	private SystemSettingsActivity settings;

	/** Records the push calls the app makes. */
	@Implements(PushManager.class)
	public static class ShadowPushManager {
		/**
		 * Static, so it outlives each test; tests that assert on it clear it first. Order is kept,
		 * so toString shows the sequence, for example "[resume, stop]".
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void startWork(android.content.Context context, int loginType, String apiKey) {
			calls.add("start");
		}

		@Implementation
		protected static void resumeWork(android.content.Context context) {
			calls.add("resume");
		}

		@Implementation
		protected static void stopWork(android.content.Context context) {
			calls.add("stop");
		}
	}

	/** A later start of the app, as startMain does, keeping the controller to destroy it. */
	private MainActivity launch() {
		// The config is changed before StartActivity is built, so the values are already in place
		// when StartActivity runs during setup.
		AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
		config.setFirstUse(false);
		config.setShowStartActivity(System.currentTimeMillis());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// MainActivity is built from the exact intent StartActivity started, so it gets the same
		// extras a real start would give it.
		mainController = Robolectric.buildActivity(MainActivity.class,
				shadowOf(start).getNextStartedActivity()).setup();
		// Runs work posted during setup, so the screen is settled before a test touches it.
		ShadowLooper.idleMainLooper();
		// Assigning main here means a later launch replaces the screen that openSettings and
		// nextTab act on.
		return main = mainController.get();
	}

	/** Opens settings from page 1 of the main screen's bottom panel. */
	private void openSettings() {
		// Launch only once; repeated calls, as in the encoding loop, open settings again on the
		// same main screen.
		if (main == null) {
			launch();
		}
		// The panel is opened first because the settings entry is on that panel.
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.settings_tv).performClick();
		// getNextStartedActivity consumes the recorded intent, so each openSettings builds
		// settings from the newest click.
		Intent next = shadowOf(main).getNextStartedActivity();
		settings = Robolectric.buildActivity(SystemSettingsActivity.class, next).setup().get();
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
	}

	/** Closes settings with "done" and opens a new window on the main screen. */
	private WebSettings nextTab() {
		// This row is "done"; asserting isFinishing proves settings closed before the new window
		// is made.
		click(R.id.sss_tv_se);
		assertTrue(settings.isFinishing());
		// The window button and then the save button open a new window; idling lets it create its
		// web view.
		main.findViewById(R.id.bottom_window_button).performClick();
		main.findViewById(R.id.bottom_save_button).performClick();
		ShadowLooper.idleMainLooper();
		// Settings are read from the new current web view, so only values a fresh tab picks up
		// count.
		return WindowTabManager.getInstance(main).getCurrentWebView().getSettings();
	}

	/** Opens the choice dialog of a settings row and picks one option. */
	private void choose(int row, int option) {
		click(row);
		// The latest dialog is the one the row click just opened; the assertion after the pick
		// shows that choosing an option dismisses it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(option).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webTogglesReachTheNextTab() {
		openSettings();
		click(R.id.sss_checkbox_se); // plugins off
		click(R.id.sss_checkbox_sh); // JavaScript off
		click(R.id.sss_checkbox_sj); // web cache on
		click(R.id.sss_checkbox_sm); // form data off
		click(R.id.sss_checkbox_so); // passwords off
		click(R.id.sss_checkbox_sr); // cookies off
		// JavaScript off also clears and disables the AD filter.
		assertFalse(settings.findViewById(R.id.sss_checkbox_si).isEnabled());
		assertFalse(AppConfig.getInstance(settings).isADFilter());
		WebSettings web = nextTab();
		assertEquals(WebSettings.PluginState.OFF, web.getPluginState());
		assertFalse(web.getJavaScriptEnabled());
		// Turning web cache on shows up as LOAD_CACHE_ELSE_NETWORK rather than a default cache
		// mode.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getCacheMode());
		assertFalse(web.getSaveFormData());
		assertFalse(web.getSavePassword());
		// Cookies are checked on the process-wide CookieManager, not on the tab's settings.
		assertFalse(CookieManager.getInstance().acceptCookie());
	}

	@Test
	public void firstStartWithNetworkStartsPushWhenReceivingIsOn() {
		ShadowPushManager.calls.clear();
		// Set on the application's config before launch, so the main screen sees receiving as on
		// when it starts.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setReceivePushMessage(true);
		launch();
		// Exactly one call, and it is start rather than resume, for a start with receiving already
		// on.
		assertEquals("[start]", ShadowPushManager.calls.toString());
	}

	@Test
	public void receivePushResumesAndStopsPush() {
		ShadowPushManager.calls.clear();
		openSettings();
		// The first click turns receiving on and records resume; the second turns it off and
		// records stop, so settings never call start.
		click(R.id.sss_checkbox_sa);
		assertTrue(AppConfig.getInstance(settings).isReceivePushMessage());
		click(R.id.sss_checkbox_sa);
		assertEquals("[resume, stop]", ShadowPushManager.calls.toString());
		assertFalse(AppConfig.getInstance(settings).isReceivePushMessage());
	}

	@Test
	public void clearCacheOnExitEmptiesTheCacheWhenTheBrowserCloses() throws Exception {
		openSettings();
		click(R.id.sss_checkbox_su);
		// The file is made after the box is ticked, so only the destroy below can remove it.
		File cached = new File(main.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		mainController.pause().stop().destroy();
		assertFalse(cached.exists());
	}

	/**
	 * Swipes right from 5 px off the left edge at mid height to 250 px over 150 ms, and reports
	 * whether the menu ended up open.
	 */
	private boolean edgeSwipeOpensMenu(MainActivity activity) {
		SlidingMenu menu = activity.getSlidingMenu();
		// Every event shares the same down time while event times grow by 50 ms, so the gesture
		// reads as one continuous rightward move.
		long now = SystemClock.uptimeMillis();
		int y = menu.getHeight() / 2;
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 250, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 250, y, 0));
		return menu.isMenuShowing();
	}

	@Test
	public void sideMenuGestureSetsTheMenuTouchMode() {
		openSettings();
		// Before the change, the edge swipe opens the menu.
		assertTrue(edgeSwipeOpensMenu(main));
		click(R.id.sss_checkbox_sc);
		// The effect is checked on a newly launched main screen, not on the one settings was
		// opened from.
		assertFalse(edgeSwipeOpensMenu(launch()));
	}

	@Test
	public void autoUpdateOffStartsNoDownloadOnWifi() throws Exception {
		// The server and a connected Wi-Fi network make a download possible, so only the
		// auto-update box can keep it from starting.
		startServer();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		openSettings();
		click(R.id.sss_checkbox_sz);
		launch();
		// Advances the main looper by 1.5 s, past the delay before the main screen runs its update
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// No started service means no download began.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void searchEngineChoiceSetsTheSearchUrl() {
		openSettings();
		choose(R.id.sss_tv_sk_general, R.id.four_tv_engyn_int4);
		// The summary row under the search-engine choice shows the chosen engine's name.
		assertEquals("搜狗", ((TextView) settings.findViewById(R.id.sss_tv_sl_general)).getText().toString());
		// After done, typing a word and pressing go makes the main screen build a search URL from
		// the chosen engine, with the word appended after keyword=.
		click(R.id.sss_tv_se);
		EditText address = (EditText) main.findViewById(R.id.home_url_input);
		address.setText("veltafen");
		address.onEditorAction(EditorInfo.IME_ACTION_GO);
		CustomWebView web = WindowTabManager.getInstance(main).getCurrentWebView();
		assertEquals("http://m.sogou.com/web/searchList.jsp?keyword=veltafen", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void zoomAndUserAgentChoicesReachTheNextTab() {
		openSettings();
		// This zoom option gives single-column layout and turns the wide viewport off, as the
		// asserts below read it.
		choose(R.id.sss_tv_sj_label, R.id.two_tv_engyn_int1);
		// The chosen user agent's label appears in the row below; the tab check compares only the
		// start of the agent string.
		choose(R.id.sss_tv_sx_notification, R.id.three_tv_engyn_int3);
		assertEquals("iPhone版", ((TextView) settings.findViewById(R.id.sss_tv_sy_notification)).getText().toString());
		WebSettings web = nextTab();
		assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, web.getLayoutAlgorithm());
		assertFalse(web.getUseWideViewPort());
		assertTrue(web.getUserAgentString().startsWith("Mozilla/5.0 (iPhone;"));
	}

	@Test
	public void eachEncodingChoiceSetsTheDefaultTextEncoding() {
		// Parallel arrays: option rows[i] must show and apply names[i].
		int[] rows = {R.id.five_tv_engyn_int1, R.id.five_tv_engyn_int2, R.id.five_tv_engyn_int3,
				R.id.five_tv_engyn_int4, R.id.five_tv_engyn_int5};
		String[] names = {"UTF-8", "Unicode", "GB2312", "Big5", "ASCII"};
		for (int i = 0; i < rows.length; i++) {
			// Each pass opens settings and a new window again, so every choice is read by a tab
			// created after it.
			openSettings();
			choose(R.id.sss_tv_so_zoom, rows[i]);
			assertEquals(names[i], ((TextView) settings.findViewById(R.id.sss_tv_sp_zoom)).getText().toString());
			assertEquals(names[i], nextTab().getDefaultTextEncodingName());
		}
	}

	@Test
	public void restoreDefaultsResetsBoxesChoicesAndSettings() {
		openSettings();
		click(R.id.sss_checkbox_sh);
		click(R.id.sss_checkbox_sz);
		choose(R.id.sss_tv_so_zoom, R.id.five_tv_engyn_int4);
		// This row restores defaults: the JavaScript box is ticked again, the AD filter box is
		// enabled again, auto-update on Wi-Fi is on, and encoding type 0 is shown as UTF-8.
		click(R.id.sss_tv_tb_mode);
		AppConfig config = AppConfig.getInstance(settings);
		assertTrue(((CheckBox) settings.findViewById(R.id.sss_checkbox_sh)).isChecked());
		assertTrue(config.isSupportJS());
		assertTrue(settings.findViewById(R.id.sss_checkbox_si).isEnabled());
		assertTrue(config.isAutoUpdateAtWifi());
		assertEquals(0, config.getEncodingType());
		assertEquals("UTF-8", ((TextView) settings.findViewById(R.id.sss_tv_sp_zoom)).getText().toString());
	}

	@Test
	public void shortcutRowBroadcastsInstallShortcut() {
		openSettings();
		click(R.id.sss_tv_tc_mode);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is the one this click sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(settings.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut opens StartActivity, so it goes through the same start path as the launcher
		// icon.
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void disclaimerShowsAndConfirmCloses() {
		openSettings();
		// This row opens the disclaimer dialog.
		click(R.id.sss_can_change_ua);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.disclaimer_tv_value)).getText().toString();
		// The dialog shows the disclaimer string wrapped in curly quotation marks.
		assertEquals("“" + settings.getString(R.string.update_disclaimer) + "”", text);
		dialog.findViewById(R.id.disclaimer_tv_confirm).performClick();
		assertFalse(dialog.isShowing());
	}
}
