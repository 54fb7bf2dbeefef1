/*
 * Checks the main screen under Robolectric: the default-browser prompt that appears after a second
 * of looper time, and every entry of the two-page bottom menu. The helpers click a view and then
 * idle the main looper so posted work runs. Each menu entry is reached by reopening the menu and
 * paging to it. Started screens are read from the shadow's queue of started activities in start
 * order, so every entry's check must take its own intent off that queue.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.zxing.activity.ScanQRCodeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The main screen's default-browser prompt, its bottom menu and the screens the menu opens. */
public class MainActivityTest extends BrowserTestCase {
	/**
	 * Set at the start of each test by startMain.
	 */
	MainActivity main;

	private void click(int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void load(String text) {
		EditText search = (EditText) main.findViewById(R.id.top_search_bar);
		search.requestFocus();
		search.setText(text);
		search.onEditorAction(EditorInfo.IME_ACTION_GO);
		ShadowLooper.idleMainLooper();
	}

	private ShadowWebView page() {
		// The shadow of the current window tab's web view, used to count reloads.
		return Shadows.shadowOf(WindowTabManager.getInstance(main).getCurrentWebView());
	}

	/** Opens the bottom menu on the given page: 0 the common entries, 1 the tools. */
	private void menu(int page) {
		click(R.id.bottom_tab_button);
		((ViewPager) main.findViewById(R.id.bottom_pager)).setCurrentItem(page);
		ShadowLooper.idleMainLooper();
	}

	private String opened() {
		return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private ShadowActivity.IntentForResult openedForResult(Class<?> screen, int requestCode) {
		ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		// Only the low 16 bits are compared. A request started from a fragment carries the
		// fragment's index in the upper bits, so masking leaves the plain code, such as 200.
		assertEquals(requestCode, next.requestCode & 0xffff);
		return next;
	}

	private void assertDialogShows(int viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(viewId));
		// Dismissing leaves no dialog open before the next entry is checked.
		dialog.dismiss();
	}

	@Test
	public void defaultBrowserPromptComesOnceAndOpensBrowserChoice() {
		main = startMain();
		// The prompt is posted with a delay, so the main looper is advanced by one second of
		// virtual time.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("设置" + main.getString(R.string.app_name) + "为默认浏览器？",
				((TextView) prompt.findViewById(R.id.tv_default_browser_title)).getText().toString());
		prompt.findViewById(R.id.tv_default_browser_btn_confirm).performClick();
		assertFalse(prompt.isShowing());
		// Confirming starts a VIEW intent for an http URI.
		Intent view = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http", view.getData().getScheme());

		main = startMain();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// A second launch shows no new dialog: the latest dialog is still the first prompt, so the
		// prompt comes only once.
		assertTrue(ShadowDialog.getLatestDialog() == prompt);
	}

	@Test
	public void exitEntryClosesTheApp() {
		main = startMain();
		menu(0);
		click(R.id.exit_tv);
		assertTrue(main.isFinishing());
	}

	@Test
	public void bottomMenuEntriesReachTheirScreens() {
		main = startMain();
		// A page is loaded first so the entries that act on the current page have one to use.
		load("example.com");
		menu(0);
		click(R.id.back_tv);
		assertDialogShows(R.id.dialog_addbook_a);
		menu(0);
		click(R.id.history_tv);
		openedForResult(BookmarkHistoryMgrActivity.class, 200);
		// The reload count is read just before the windows entry so the check below sees exactly
		// one more reload.
		int reloads = page().getReloadInvocations();
		menu(0);
		click(R.id.windows_tv);
		assertEquals(reloads + 1, page().getReloadInvocations());
		menu(0);
		click(R.id.page_switch_tv);
		// page_switch_tv moves the home pager to its second page.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.home_main_pager)).getCurrentItem());
		menu(0);
		click(R.id.settings_tv);
		assertEquals(SystemSettingsActivity.class.getName(), opened());

		menu(1);
		click(R.id.toolbar_scan);
		openedForResult(ScanQRCodeActivity.class, 100);
		menu(1);
		click(R.id.toolbar_recommend);
		assertDialogShows(R.id.dialog_options_a);
		menu(1);
		click(R.id.toolbar_download);
		assertDialogShows(R.id.dialog_screenshot_a);
		menu(1);
		click(R.id.toolbar_source);
		Intent source = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ViewSourceCodeActivity.class.getName(), source.getComponent().getClassName());
		// The source screen receives the loaded page's address in the url extra.
		assertEquals("http://example.com", source.getStringExtra("url"));
		menu(1);
		click(R.id.toolbar_default_browser);
		assertDialogShows(R.id.dialog_find_a);
		menu(1);
		click(R.id.toolbar_share);
		assertDialogShows(R.id.dialog_share_a);
		menu(1);
		click(R.id.toolbar_about);
		openedForResult(AboutUsActivity.class, 300);
	}
}
