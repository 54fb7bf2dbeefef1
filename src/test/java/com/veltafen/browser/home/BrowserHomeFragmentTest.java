/*
 * Exercises the home fragment of a started MainActivity through its real views. The areas covered
 * are the search and address bars, the history drop-down, the copy and paste popups, voice input,
 * back and forward, the window list, pager swipes, pull-to-refresh, and the bottom menu's night,
 * full-screen and incognito switches. start() fills the main and home fields that every test
 * reads. click, tap and swipe idle the main looper after acting, so posted work has run before the
 * assertions. Loaded pages are read from the current tab's shadow WebView.
 */
package com.veltafen.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.SearchHistoryDao;
import com.veltafen.browser.model.SearchHistoryItem;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.view.CustomViewPager;
import com.veltafen.pullrefresh.ui.RefreshableView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The main screen's jobs, from a started app. */
public class BrowserHomeFragmentTest extends BrowserTestCase {
	/**
	 * Set by start(); null until a test calls it.
	 */
	MainActivity main;
	BrowserHomeFragment home;

	private void start() {
		main = startMain();
		// The home fragment is the one held in the sliding menu's main container.
		home = (BrowserHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_slidingmenu_main);
	}

	private String lastLoaded() {
		// Returns null when nothing has been loaded into the current tab's WebView, which the
		// offline and partial-voice tests rely on.
		return Shadows.shadowOf(home.tabManager.getCurrentWebView()).getLastLoadedUrl();
	}

	private void typeInSearchBar(String text) {
		// Requests focus before setting the text, the order in which a user edits the bar. Nothing
		// is idled here, so callers idle when they need posted work done.
		home.etSearch.requestFocus();
		home.etSearch.setText(text);
	}

	private void click(View parent, int id) {
		parent.findViewById(id).performClick();
		// Idling after the click lets handlers posted to the main looper run before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private void tap(int id) {
		// Searches the whole window, so it reaches views outside the fragment such as the bottom
		// bar and the URL bar.
		click(main.getWindow().getDecorView(), id);
	}

	@Test
	public void typedUrlOpensInCurrentWindow() {
		start();
		typeInSearchBar("example.com/a");
		assertEquals("搜索", home.btnSearch.getText().toString());
		home.btnSearch.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://example.com/a", lastLoaded());
		// Pager item 2 is the web page; item 0 is the sites page and item 1 is quick launch, as
		// the back and swipe tests below also show.
		assertEquals(2, home.singleWebLayout.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_url_bar).getVisibility());

		// The address bar takes a new address with the IME's Go.
		home.etUrl.requestFocus();
		home.etUrl.setText("example.org");
		home.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://example.org", lastLoaded());
	}

	@Test
	public void typedWordsSearchWithChosenEngine() {
		start();
		AppConfig.getInstance(main).setDefaultSearchEngine(3);
		typeInSearchBar("天气");
		home.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO);
		// Words that are not an address are appended to the chosen engine's base URL, index 3
		// here; the message argument shows the actual URL if the assertion fails.
		assertTrue(lastLoaded(), lastLoaded().startsWith(AppConfig.searchEngineUrls[3]));
	}

	@Test
	public void searchWordsKeepTheirSignsInTheQuery() {
		start();
		AppConfig.getInstance(main).setDefaultSearchEngine(2);
		typeInSearchBar("c++ & c#");
		home.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO);
		// Each sign is percent-encoded in the query: + becomes %2B, space %20, & %26 and # %23, so
		// "c++ & c#" turns into c%2B%2B%20%26%20c%23.
		assertEquals(AppConfig.searchEngineUrls[2] + "c%2B%2B%20%26%20c%23", lastLoaded());
	}

	@Test
	public void addressWithEmptyOrLongNumberPartOpens() {
		start();
		typeInSearchBar("10..20.30");
		home.btnSearch.performClick();
		assertEquals("http://10..20.30", lastLoaded());
		typeInSearchBar("1.2.3.4000000000");
		home.btnSearch.performClick();
		assertEquals("http://1.2.3.4000000000", lastLoaded());
	}

	@Test
	public void unreachableAddressIsSearchedOnce() {
		start();
		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		WebView page = home.tabManager.getCurrentWebView();
		// A host-lookup failure makes the fragment search for the failed URL with the engine at
		// index 1. The whole failed URL, including its query, is percent-encoded into the search.
		Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "", "http://a.example/?q=x&y=1");
		String search = AppConfig.searchEngineUrls[1] + "http%3A%2F%2Fa.example%2F%3Fq%3Dx%26y%3D1";
		assertEquals(search, lastLoaded());
		// The search page failing as well is left at that.
		Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "", search);
		// No second search is started, so a failing search page cannot trigger another search.
		assertEquals(search, lastLoaded());
	}

	@Test
	public void historyDropDownOpensEarlierPage() {
		SearchHistoryItem visited = new SearchHistoryItem();
		visited.setKey("Example");
		visited.setValue("http://example.com/");
		// The history row is inserted before start(), so it is already in the drop-down's adapter
		// when the bar is clicked.
		new SearchHistoryDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).insert(visited);
		start();
		home.etSearch.performClick();
		assertTrue(home.etSearch.isPopupShowing());
		ListAdapter rows = home.etSearch.getAdapter();
		int row = 0;
		// Finds the row by its value rather than by position, because other entries can share the
		// list; the inserted row must be among the rows.
		while (!visited.getValue().equals(((SearchHistoryItem) rows.getItem(row)).getValue())) {
			row++;
		}
		// The click goes to the result box view inside the inflated row, not to the list item
		// itself.
		rows.getView(row, null, null).findViewById(R.id.search_engine_result_box).performClick();
		assertEquals("http://example.com/", lastLoaded());
	}

	@Test
	public void barsOfferCopyAndPaste() {
		start();
		typeInSearchBar("example.com");
		home.etSearch.performLongClick();
		// The long press opens a popup; the application shadow's latest popup window is the one
		// just shown.
		PopupWindow copy = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(copy);
		click(copy.getContentView(), R.id.copy_window_copy);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// With an empty bar, the long press offers paste instead of copy; paste_menu_go pastes the
		// text and loads it at once.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "example.net"));
		home.etSearch.setText("");
		home.etSearch.performLongClick();
		PopupWindow paste = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(paste.getContentView(), R.id.paste_menu_go);
		assertEquals("http://example.net", lastLoaded());
	}

	@Test
	public void pasteFromEmptiedClipboardLeavesBarEmpty() {
		start();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "example.net"));
		home.etSearch.performLongClick();
		PopupWindow paste = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The clipboard is cleared after the popup has opened, so the paste reads it at click time
		// and finds nothing; the bar stays empty.
		clipboard.clearPrimaryClip();
		click(paste.getContentView(), R.id.paste_menu_text);
		assertEquals("", home.etSearch.getText().toString());
	}

	/** Says the words into the voice dialog, which takes them typed. */
	private void speak(String words) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(words);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the load posted by the dialog happen before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void voiceSearchLoadsSpokenWords() {
		start();
		typeInSearchBar("");
		home.btnSearchVoice.performClick();
		speak("example.com");
		assertEquals("http://example.com", lastLoaded());
		// Naming the example site opens its home page.
		tap(R.id.url_voice_button);
		speak("打开示例网站");
		assertEquals("http://m.mobilegames.example/", lastLoaded());
	}

	@Test
	public void voiceSearchWaitsForTheLastResult() {
		start();
		VoiceRecognizerListener voice = new VoiceRecognizerListener(home);
		// A result not flagged as last loads nothing.
		voice.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"example\"}]}]}"), false);
		assertNull(lastLoaded());
		// Only the final result's words are loaded; the earlier partial word is not joined in
		// front of them.
		voice.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"example.com\"}]}]}"), true);
		assertEquals("http://example.com", lastLoaded());
	}

	@Test
	public void backAndForwardWalkPagesAndHistory() {
		start();
		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		ShadowWebView page = Shadows.shadowOf(home.tabManager.getCurrentWebView());
		WebView view = home.tabManager.getCurrentWebView();
		// Finishing a page shows the forward button, disabled because nothing lies ahead yet.
		page.getWebViewClient().onPageFinished(view, "http://example.com");
		assertEquals(View.VISIBLE, home.btnForward.getVisibility());
		assertFalse(home.btnForward.isEnabled());
		// The page's own link leads on; the WebView keeps both in its history.
		page.pushEntryToHistory("http://example.com");
		page.pushEntryToHistory("http://example.com/next");
		// The first back press goes back inside the WebView's own history.
		home.btnBack.performClick();
		assertEquals(1, page.getGoBackInvocations());
		// The second back press leaves the web page for quick launch, item 1; a third reaches the
		// sites page, item 0, where back is disabled.
		home.btnBack.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(TabMode.QuickLaunch, home.tabManager.getCurrentTab().getMode());
		assertEquals(1, home.singleWebLayout.getCurrentItem());
		home.btnBack.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, home.singleWebLayout.getCurrentItem());
		assertFalse(home.btnBack.isEnabled());
		// Two forward presses retrace the path to quick launch and then to the web page, which
		// brings the URL bar back.
		home.btnForward.performClick();
		home.btnForward.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, home.singleWebLayout.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_url_bar).getVisibility());
	}

	private void swipe(View target, float fromX, float fromY, float toX, float toY) {
		// Builds a drag of one down, ten evenly spaced moves 20 ms apart and an up at 220 ms; from
		// x 10 to 310, each move advances 30 px. The one-second idle at the end lets page
		// animations settle.
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ListView openWindowList() {
		// The button is tapped only when the panel is hidden; the assertion below requires the
		// panel to be visible either way.
		if (home.windowPanel.getVisibility() != View.VISIBLE) {
			tap(R.id.bottom_window_button);
		}
		// The rows are laid out again before the next tap.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, home.windowPanel.getVisibility());
		return (ListView) main.findViewById(R.id.window_list);
	}

	@Test
	public void windowsAreAddedSwitchedAndClosed() {
		start();
		openWindowList();
		// The save button in the panel adds a window, makes it current, updates the window count
		// and closes the panel.
		tap(R.id.bottom_save_button);
		assertEquals(2, home.tabManager.getTabs().size());
		assertEquals(home.tabManager.getTabs().get(1), home.tabManager.getCurrentTab());
		assertEquals("2", home.tvWindow.getText().toString());
		assertEquals(View.GONE, home.windowPanel.getVisibility());

		ListView list = openWindowList();
		// Clicking row 0 switches back to the first window.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(home.tabManager.getTabs().get(0), home.tabManager.getCurrentTab());

		list = openWindowList();
		// The close button on row 1 closes the second window.
		list.getChildAt(1).findViewById(R.id.close_button).performClick();
		assertEquals(1, home.tabManager.getTabs().size());
		assertEquals("1", home.tvWindow.getText().toString());

		tap(R.id.bottom_save_button);
		list = openWindowList();
		int y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2;
		// Dragging a row from left to right across the list also closes its window and drops its
		// thumbnail, so both counts fall back to 1.
		swipe(list, 10, y, list.getWidth() - 10, y);
		assertEquals(1, home.tabManager.getTabs().size());
		assertEquals(1, home.thumbnailList.size());
	}

	@Test
	public void swipesMoveBetweenSitesQuickLaunchAndWebPage() {
		start();
		CustomViewPager pager = home.singleWebLayout;
		// Swipes run between 10% and 90% of the pager's width along its middle row; a rightward
		// drag goes to a lower item.
		int w = pager.getWidth();
		int y = pager.getHeight() / 2;
		// The app starts on quick launch, item 1; a rightward drag reaches the sites page, item 0,
		// where back is disabled.
		assertEquals(1, pager.getCurrentItem());
		swipe(pager, w / 10, y, w * 9 / 10, y);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(home.btnBack.isEnabled());
		assertEquals(TabMode.WebSite, home.tabManager.getCurrentTab().getMode());
		swipe(pager, w * 9 / 10, y, w / 10, y);
		assertEquals(1, pager.getCurrentItem());

		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		// After a page has loaded, back returns to quick launch, and a leftward swipe then moves
		// forward to the loaded page, item 2.
		home.btnBack.performClick();
		ShadowLooper.idleMainLooper();
		swipe(pager, w * 9 / 10, y, w / 10, y);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_url_bar).getVisibility());
	}

	@Test
	public void pullingSitesPageReloadsIt() {
		start();
		// The first swipe drags right across the pager to reach the sites page, which holds the
		// refreshable view.
		swipe(home.singleWebLayout, 20, 200, 300, 200);
		RefreshableView refresh = (RefreshableView) main.findViewById(R.id.sites_refresh_view);
		ShadowWebView sites = Shadows.shadowOf(home.webView);
		// Pulling down from near the top clears the cache and reloads the page. The header stays
		// out with top margin 0 until the page finishes, then moves back up with a negative
		// margin.
		swipe(refresh, 100, 10, 100, 400);
		assertTrue(sites.wasClearCacheCalled());
		assertEquals("http://site.example/", sites.getLastLoadedUrl());
		View header = refresh.getChildAt(0);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
		sites.getWebViewClient().onPageFinished(home.webView, "http://site.example/");
		assertTrue(((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin < 0);
	}

	private void openBottomMenu() {
		tap(R.id.bottom_tab_button);
		assertEquals(View.VISIBLE, home.ll_Pager.getVisibility());
	}

	/** The dimming views over the whole screen: plain TextViews added to the window manager. */
	private int overlays() {
		WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
		int count = 0;
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			// Only TextView instances are counted, so other views the activity adds to the window
			// manager do not change the number.
			if (view instanceof TextView) {
				count++;
			}
		}
		return count;
	}


	@Test
	public void nightModeDimsScreenAndBack() {
		start();
		// The reload count is taken first, to show that the switch adds exactly one reload of the
		// sites WebView.
		int reloads = Shadows.shadowOf(home.webView).getReloadInvocations();
		openBottomMenu();
		tap(R.id.night_mode_tv);
		assertTrue(AppConfig.getInstance(main).isNightMode());
		assertEquals(main.getResources().getColor(R.color.title_bar_bg_night),
				((ColorDrawable) home.rlTitleLayout.getBackground()).getColor());
		assertEquals(reloads + 1, Shadows.shadowOf(home.webView).getReloadInvocations());
		// Night mode adds one dimming overlay, and turning it off brings the count back to 0.
		assertEquals(1, overlays());

		openBottomMenu();
		tap(R.id.night_mode_tv);
		assertFalse(AppConfig.getInstance(main).isNightMode());
		assertEquals(0, overlays());
	}

	@Test
	public void fullScreenHidesBarsUntilAsked() {
		start();
		openBottomMenu();
		// The no_pic_tv entry is the one that turns full screen on, as the config check confirms.
		tap(R.id.no_pic_tv);
		assertTrue(AppConfig.getInstance(main).isFullscreen());
		assertEquals(View.GONE, home.rlTitleLayout.getVisibility());
		assertEquals(View.GONE, home.bottom_toolbar.getVisibility());
		// The full-screen button brings both bars back for the time being.
		tap(R.id.fullscreen_button);
		assertEquals(View.VISIBLE, home.rlTitleLayout.getVisibility());
		assertEquals(View.VISIBLE, home.bottom_toolbar.getVisibility());
		// A touch on the page hides them again.
		long t = SystemClock.uptimeMillis();
		home.quickLaunchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, home.rlTitleLayout.getVisibility());

		// The bars are brought back first so the bottom menu can be opened again.
		tap(R.id.fullscreen_button);
		openBottomMenu();
		tap(R.id.no_pic_tv);
		assertFalse(AppConfig.getInstance(main).isFullscreen());
		assertEquals(View.VISIBLE, home.rlTitleLayout.getVisibility());
	}

	@Test
	public void incognitoKeepsNoHistory() {
		start();
		openBottomMenu();
		// The incognito switch is on the bottom menu's second page, so the pager is moved there
		// before tapping.
		home.pager_Bottom.setCurrentItem(1);
		tap(R.id.toolbar_incognito);
		assertTrue(AppConfig.getInstance(main).isIncognito());
		assertEquals("已开启无痕浏览", toastText());
		SearchHistoryDao history = new SearchHistoryDao(AppDatabaseHelper.getInstance(main));
		// The history size is read before browsing. With incognito on, a received title adds no
		// row; once it is off, the same title adds exactly one.
		int before = history.getAll().size();
		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		WebView page = home.tabManager.getCurrentWebView();
		// Receiving the title is the step that records the visit, so it is fired by hand.
		Shadows.shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Example");
		assertEquals(before, history.getAll().size());

		openBottomMenu();
		home.pager_Bottom.setCurrentItem(1);
		tap(R.id.toolbar_incognito);
		assertFalse(AppConfig.getInstance(main).isIncognito());
		Shadows.shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Example");
		assertEquals(before + 1, history.getAll().size());
	}

	@Test
	public void offlineLoadOnlyWarns() {
		start();
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline: the load shows the network dialog, loads nothing
		// and leaves the pager on quick launch.
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_curtain_network_a));
		assertNull(lastLoaded());
		assertEquals(1, home.singleWebLayout.getCurrentItem());
	}

	@Test
	public void tenWindowsAtMostAndLastOneIsEmptiedNotClosed() {
		start();
		// The app starts with one window, so the tenth tap on save would make eleven; it hits the
		// limit of ten and only shows a toast.
		for (int i = 0; i < 10; i++) {
			openWindowList();
			tap(R.id.bottom_save_button);
		}
		assertEquals(10, home.tabManager.getTabs().size());
		assertEquals("新建窗口已达到极限", toastText());
		assertEquals("10", home.tvWindow.getText().toString());
		// Closes the first row until one window is left.
		while (home.tabManager.getTabs().size() > 1) {
			openWindowList().getChildAt(0).findViewById(R.id.close_button).performClick();
		}
		typeInSearchBar("example.com");
		home.btnSearch.performClick();
		// Closing the last window does not remove it. The window is emptied, loads about:blank and
		// counts as not loaded, and the pager shrinks to two pages with quick launch current.
		openWindowList().getChildAt(0).findViewById(R.id.close_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, home.tabManager.getTabs().size());
		assertFalse(home.tabManager.getCurrentTab().getHasLoaded());
		assertEquals("about:blank", lastLoaded());
		assertEquals(2, home.singleWebLayout.getAdapter().getCount());
		assertEquals(1, home.singleWebLayout.getCurrentItem());
	}
}
