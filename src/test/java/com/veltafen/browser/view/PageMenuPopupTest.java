/*
 * Exercises the popup that a long press on a web page opens, with one test per kind of hit-test
 * result. startOnPage opens the main screen and navigates from the top search bar. longPress
 * plants a hit-test result on the current WebView, calls its long-click listener directly and
 * returns the popup the application last showed. choose taps an entry and drains the main looper.
 * Link entries open tabs, image entries download into the image folder, phone and mail results
 * start other apps, and page entries copy the URL, show source, find text or reset the window.
 */
package com.veltafen.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.activity.ViewSourceCodeActivity;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppDirectories;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** The menu a long press on a page opens. */
public class PageMenuPopupTest extends BrowserTestCase {
	MainActivity main;
	WindowTabManager windows;

	/** Starts the app with a page open; the system reports the main screen as the top task. */
	private void startOnPage() {
		main = startMain();
		windows = WindowTabManager.getInstance(main);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, MainActivity.class);
		Shadows.shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		EditText search = (EditText) main.findViewById(R.id.top_search_bar);
		search.requestFocus();
		search.setText("example.com");
		// IME_ACTION_GO submits the typed text as the keyboard's go key would, so the current tab
		// has a page before any long press.
		search.onEditorAction(EditorInfo.IME_ACTION_GO);
	}

	/** Long-presses the page where the WebView finds the given kind of target. */
	private PopupWindow longPress(int type, String extra) {
		WebView page = windows.getCurrentWebView();
		Shadows.shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
		// Robolectric's WebView has no engine to hand the press to the view's long-click listener.
		assertTrue(Shadows.shadowOf(page).getOnLongClickListener().onLongClick(page));
		return Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
	}

	private void choose(PopupWindow menu, int id) {
		menu.getContentView().findViewById(id).performClick();
		// Menu actions may post work to the main thread, and idling runs it before the test checks
		// tabs or URLs.
		ShadowLooper.idleMainLooper();
	}

	private String lastLoaded() {
		return Shadows.shadowOf(windows.getCurrentWebView()).getLastLoadedUrl();
	}

	@Test
	public void linkOpensInWindowInFrontOrBehind() {
		startOnPage();
		PopupWindow menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link");
		assertTrue(menu.isShowing());
		// For a link, the entry with id save_text opens the link in a new tab in front, so the tab
		// count goes from 1 to 2 and that tab loads the link.
		choose(menu, R.id.save_text);
		assertEquals(2, windows.getTabs().size());
		assertEquals("http://example.com/link", lastLoaded());

		// The save_image entry adds a third tab behind, so the current WebView still shows the
		// first link while the window counter reads 3.
		choose(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/other"), R.id.save_image);
		assertEquals(3, windows.getTabs().size());
		assertEquals("http://example.com/link", lastLoaded());
		assertEquals("3", ((TextView) main.findViewById(R.id.home_window_count)).getText().toString());
	}

	@Test
	public void imageIsSavedToImageFolder() throws Exception {
		startServer();
		// The app's launcher icon gives the server a real PNG to serve as pic.png.
		Files.copy(Paths.get("src/main/res/drawable/ic_launchers.png"), new File(serverRoot, "pic.png").toPath());
		startOnPage();
		choose(longPress(WebView.HitTestResult.IMAGE_TYPE, server.url() + "/pic.png"), R.id.open_in_window);
		File images = new File(AppDirectories.getInstance(main).imageDir);
		// The download finishes off the test thread, so the loop sleeps and drains the main looper
		// until a toast appears or ten seconds pass.
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("保存成功", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText());
		// Downloaded images carry a net- prefix, and exactly one must exist.
		assertEquals(1, images.list((dir, name) -> name.startsWith("net-")).length);
	}

	/**
	 * Native graphics mode makes bitmap decoding run on the real bytes, so a text body is not
	 * accepted as an image.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addressThatIsNoImageLeavesNoFile() throws Exception {
		startServer();
		Files.write(new File(serverRoot, "pic.txt").toPath(), "no image".getBytes());
		startOnPage();
		String url = server.url() + "/pic.txt";
		// The download task runs on the test thread with the popup from a real long press, so the
		// folder can be checked right after it returns, without waiting.
		new ImageDownloadTask((PageMenuPopup) longPress(WebView.HitTestResult.IMAGE_TYPE, url), url).run();
		File images = new File(AppDirectories.getInstance(main).imageDir);
		assertEquals(0, images.list((dir, name) -> name.startsWith("net-")).length);
	}

	@Test
	public void phoneAndMailOpenTheirApps() {
		startOnPage();
		// Phone and email results need no menu choice: the long press alone starts ACTION_DIAL
		// with a tel: URI, or an activity with a mailto: URI.
		longPress(WebView.HitTestResult.PHONE_TYPE, "12345");
		Intent call = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:12345", call.getDataString());
		longPress(WebView.HitTestResult.EMAIL_TYPE, "a@example.com");
		assertEquals("mailto:a@example.com", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void pageMenuReloadsCurrentPage() {
		startOnPage();
		BrowserHomeFragment home = (BrowserHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_slidingmenu_main);
		// The popup is built directly with UNKNOWN_TYPE and a null extra, not through a long
		// press, and its reload entry must reload the current WebView exactly once.
		choose(new PageMenuPopup(main, home, WebView.HitTestResult.UNKNOWN_TYPE, null), R.id.reload);
		assertEquals(1, Shadows.shadowOf(windows.getCurrentWebView()).getReloadInvocations());
	}

	@Test
	public void pageEntriesActOnCurrentPage() {
		startOnPage();
		// The history entry gives the WebView a current URL, which copy_url puts on the clipboard
		// instead of the pressed link.
		Shadows.shadowOf(windows.getCurrentWebView()).pushEntryToHistory("http://example.com");
		choose(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"), R.id.copy_url);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		choose(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"), R.id.view_source);
		Intent source = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ViewSourceCodeActivity.class.getName(), source.getComponent().getClassName());

		choose(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"), R.id.find_in_page);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_find_a));

		// "New window" empties the current one and shows the quick launch page.
		choose(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"), R.id.new_window);
		assertEquals("about:blank", lastLoaded());
		assertEquals(false, windows.getCurrentTab().getHasLoaded());
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.home_main_pager)).getCurrentItem());
	}
}
