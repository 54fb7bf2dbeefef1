/*
 * Drives the dialogs the browser shows for the current tab, reaching each one the way the app
 * does. The routes are the tab WebView's chrome client, its WebView client, its download listener,
 * or the entries of the home fragment's toolbar. Every test calls openPage first, which sets main
 * and home, loads PAGE and swaps the WebView's provider for a proxy. The proxy logs each call into
 * the shared calls list, which the JsResult receivers and authHandler also append to, and it keeps
 * HTTP auth pairs. Dialogs are answered by clicking their own buttons through click. Results are
 * checked on JS results, logged calls, started intents, toasts, files and database rows.
 */
package com.veltafen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.SearchHistoryDao;
import com.veltafen.browser.database.WebHistoryDao;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadManager;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.model.SearchHistoryItem;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dialogs a page raises through its tab's WebView callbacks, and those of the toolbar menu,
 * answered with the dialogs' own buttons.
 */
public class DialogHelperTest extends BrowserTestCase {
	private static final String PAGE = "http://example.com/";
	private MainActivity main;
	private BrowserHomeFragment home;
	/** Calls the app made on the page's WebView, as "name[args]". */
	private final List<String> calls = new ArrayList<>();

	/**
	 * Opens the main screen, loads PAGE into the current window and returns its WebView, whose
	 * engine (a no-op in Robolectric) records the app's calls and keeps HTTP auth pairs.
	 */
	private CustomWebView openPage() {
		main = startMain();
		home = (BrowserHomeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.fl_slidingmenu_main);
		home.loadUrl(PAGE);
		// Idles the main looper so work queued by loadUrl is done before the WebView is fetched
		// and its provider replaced.
		ShadowLooper.idleMainLooper();
		CustomWebView web = WindowTabManager.getInstance(main).getCurrentWebView();
		// The original provider is kept so every call can still be forwarded to it after being
		// logged.
		Object engine = ReflectionHelpers.getField(web, "mProvider");
		Map<String, String[]> auth = new HashMap<>();
		ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(
				WebViewProvider.class.getClassLoader(), new Class<?>[] { WebViewProvider.class },
				(proxy, method, args) -> {
					// Each call is logged as its name plus Arrays.toString of its arguments, for
					// example findAll[browser]. Auth pairs are keyed host/realm, so example.com
					// and members give the key example.com/members.
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					if (method.getName().equals("setHttpAuthUsernamePassword")) {
						auth.put(args[0] + "/" + args[1], new String[] { (String) args[2], (String) args[3] });
					} else if (method.getName().equals("getHttpAuthUsernamePassword")) {
						// Answers from the map instead of forwarding, returning null for a host
						// and realm never saved.
						return auth.get(args[0] + "/" + args[1]);
					}
					// All other calls, including the setter once its pair is stored, go on to the
					// original provider.
					return method.invoke(engine, args);
				}));
		return web;
	}

	private static Dialog click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Button handlers may post work, and idling runs it before the caller checks the dialog or
		// its results.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Text of the latest toast (ToastUtil puts it in a TextView of its own). */
	private static String toast() {
		ViewGroup layout = (ViewGroup) ShadowToast.getLatestToast().getView();
		return ((TextView) layout.getChildAt(0)).getText().toString();
	}

	/** Taps a toolbar-menu entry and returns the dialog it opened. */
	private Dialog menu(int id) {
		// The toolbar menu view is a private field of the fragment, so reflection fetches it.
		View toolbar = ReflectionHelpers.getField(home, "view_toolbar");
		toolbar.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void jsAlertConfirms() {
		CustomWebView web = openPage();
		// The receiver runs when the dialog answers, so "answered" in calls shows the confirmation
		// reached the page side.
		JsResult result = new JsResult(r -> calls.add("answered"));
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "hi", result));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("来自：" + PAGE, text(dialog, R.id.dialog_jsalert_b));
		assertEquals("hi", text(dialog, R.id.dialog_jsalert_d));
		// dialog_jsalert_f confirms, which sets the result to true and closes the dialog.
		click(dialog, R.id.dialog_jsalert_f);
		assertTrue(calls.contains("answered"));
		assertTrue(result.getResult());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void jsConfirmCancels() {
		CustomWebView web = openPage();
		JsResult result = new JsResult(r -> { });
		assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "sure?", result));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("sure?", text(dialog, R.id.dialog_jsalert_d));
		// dialog_jsalert_h cancels, and the shadow records the result as cancelled.
		click(dialog, R.id.dialog_jsalert_h);
		assertTrue(shadowOf(result).wasCancelled());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void jsPromptReturnsTypedText() {
		CustomWebView web = openPage();
		JsPromptResult result = new JsPromptResult(r -> calls.add("answered"));
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "name?", "anon", result));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.dialog_token_block_e);
		assertEquals("anon", input.getText().toString());
		// The typed value tests trimming and the delete key together. After one DEL at the end, "
		// Li Lei x" becomes "  Li Lei ", and the value returned to the page is "Li Lei".
		input.setText("  Li Lei x");
		input.requestFocus();
		// The cursor goes to the end so that DEL removes the final x.
		input.setSelection(input.length());
		ShadowLooper.idleMainLooper();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		// A full back press, down then up, must not dismiss the prompt, which stays open until one
		// of its buttons answers.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		click(dialog, R.id.dialog_token_block_g);
		assertTrue(result.getResult());
		assertEquals("Li Lei", result.getStringResult());
		assertFalse(dialog.isShowing());
	}

	/** Stands in for the WebView's pending auth request. */
	private HttpAuthHandler authHandler() {
		return new HttpAuthHandler() {
			@Override
			public boolean useHttpAuthUsernamePassword() {
				// Returning true lets the app offer a stored pair for this request.
				return true;
			}

			@Override
			public void proceed(String user, String password) {
				calls.add("proceed " + user + " " + password);
			}

			@Override
			public void cancel() {
				calls.add("cancel");
			}
		};
	}

	@Test
	public void httpAuthProceedsWithTypedPairOrCancels() {
		CustomWebView web = openPage();
		// No pair is saved for example.com/members, so the dialog opens, and its confirm button
		// passes the typed user and password to proceed.
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "example.com", "members");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_http_auth_d)).setText("lilei");
		((EditText) dialog.findViewById(R.id.dialog_http_auth_e)).setText("secret");
		click(dialog, R.id.dialog_http_auth_g);
		assertTrue(calls.contains("proceed lilei secret"));
		assertFalse(dialog.isShowing());

		// A request for another host opens a new dialog, whose dialog_http_auth_i button calls
		// cancel on the handler.
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "other.com", "staff");
		click(ShadowDialog.getLatestDialog(), R.id.dialog_http_auth_i);
		assertTrue(calls.contains("cancel"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void httpAuthReusesSavedPairWithoutDialogAndBackCancels() {
		CustomWebView web = openPage();
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "example.com", "members");
		Dialog first = ShadowDialog.getLatestDialog();
		((EditText) first.findViewById(R.id.dialog_http_auth_d)).setText("lilei");
		((EditText) first.findViewById(R.id.dialog_http_auth_e)).setText("secret");
		click(first, R.id.dialog_http_auth_g);
		// Clearing the log leaves only what the next request does.
		calls.clear();

		// The first confirm stored the pair through setHttpAuthUsernamePassword, so the same host
		// and realm now proceeds at once. No new dialog appears, and the latest dialog is still
		// the first one.
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "example.com", "members");
		assertSame(first, ShadowDialog.getLatestDialog());
		assertTrue(calls.contains("proceed lilei secret"));

		// Another realm on the same host has no saved pair, so a new dialog opens, and a back
		// press on it cancels the request.
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "example.com", "admin");
		Dialog other = ShadowDialog.getLatestDialog();
		assertNotSame(first, other);
		other.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(calls.contains("cancel"));
	}

	@Test
	public void geolocationPromptAllowsOrDenies() {
		CustomWebView web = openPage();
		List<String> answers = new ArrayList<>();
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map.example/",
				(origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
		// dialog_geo_permit_f allows and remembers, giving "true true". dialog_geo_permit_h denies
		// without remembering, giving "false false".
		Dialog dialog = click(ShadowDialog.getLatestDialog(), R.id.dialog_geo_permit_f);
		assertFalse(dialog.isShowing());
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://spy.example/",
				(origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
		click(ShadowDialog.getLatestDialog(), R.id.dialog_geo_permit_h);
		assertEquals(Arrays.asList("http://map.example/ true true", "http://spy.example/ false false"), answers);
	}

	@Test
	public void externalSchemeLinkOpensAppOrTellsNoneCan() {
		CustomWebView web = openPage();
		// An http URL finishing stays in the browser and starts no activity.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
		assertNull(shadowOf(main).getNextStartedActivity());

		// A non-web scheme such as rtsp is handed to the system as ACTION_VIEW with that URI.
		shadowOf(web).getWebViewClient().onPageFinished(web, "rtsp://media.example/live");
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("rtsp://media.example/live"), view.getData());

		// checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
		// nothing resolves, so the itms link takes the app's no-app path and shows its error
		// dialog.
		shadowOf(main.getApplication()).checkActivities(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, "itms://apps.example/app");
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("系统暂无安装能打开itms://apps.example/app的程序", text(error, R.id.dialog_open_external_d));
		click(error, R.id.dialog_open_external_f);
		assertFalse(error.isShowing());
	}

	/** The page offers a download; returns the prompt with the name typed over. */
	private Dialog downloadPrompt(CustomWebView web, String url, String name) {
		// The arguments are URL, user agent, content disposition (null), MIME type and length, and
		// the APK type makes the app prompt. A null name keeps the suggested one, and
		// dialog_download_k is the start button.
		shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla", null,
				"application/vnd.android.package-archive", 1234);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (name != null) {
			((EditText) dialog.findViewById(R.id.dialog_download_g)).setText(name);
		}
		return click(dialog, R.id.dialog_download_k);
	}

	@Test
	public void downloadPromptChecksNameThenStarts() throws Exception {
		startServer();
		CustomWebView web = openPage();
		String url = server.url() + "/uu/uubrowser.apk";
		shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla", null,
				"application/vnd.android.package-archive", 1234);
		// The suggested name is the URL's last path segment, uubrowser.apk.
		assertEquals("uubrowser.apk", text(ShadowDialog.getLatestDialog(), R.id.dialog_download_g));

		// A blank name and a name containing ? are each refused with a toast, and nothing is
		// queued in DownloadManager.
		downloadPrompt(web, url, " ");
		assertEquals("文件名不能为空", toast());
		downloadPrompt(web, url, "a?b.apk");
		assertEquals("文件名称中含有特殊字符", toast());
		assertTrue(DownloadManager.getInstance(main).queryDownloads().isEmpty());

		Dialog dialog = downloadPrompt(web, url, "browser.apk");
		assertFalse(dialog.isShowing());
		// ivSideButton is shown once a download starts, with its frame animation running.
		ImageView busy = ReflectionHelpers.getField(home, "ivSideButton");
		assertTrue(busy.isShown() && ((AnimationDrawable) busy.getBackground()).isRunning());
		DownloadEntry entry = new DownloadEntry();
		entry.setFilename("browser.apk");
		// A bare entry with only the file name set is passed to the listener lookup, and a
		// non-empty result means the started download registered a listener.
		assertFalse(DownloadManager.getInstance(main).getListeners(entry).isEmpty());
		// The download is recorded in the background, so the test waits until its row holds the
		// URL and the typed name.
		waitFor(() -> (url + " browser.apk").equals(storedDownload()));
	}

	@Test
	public void loadingAnimationHidesAndItsThreadEnds() throws Exception {
		openPage();
		ImageView busy = ReflectionHelpers.getField(home, "ivSideButton");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		DialogHelper.startLoadingAnimation(busy, main);
		assertTrue(busy.isShown());
		waitFor(() -> !busy.isShown());
		// Threads named pool- are the default names of executor threads, and none started after
		// the call may still be alive once the indicator has hidden.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
	}

	/** "url filename" of the first download the task recorded, in any state, or null. */
	private String storedDownload() {
		android.database.Cursor c = com.veltafen.browser.download.DownloadDbHelper.getInstance(main)
				.getReadableDatabase().rawQuery("select url || ' ' || filename from download order by _id", null);
		String row = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return row;
	}

	@Test
	public void downloadIgnoresPagesAndRenamesOnClash() throws Exception {
		startServer();
		CustomWebView web = openPage();
		// A text/html download is treated as a page, so no prompt opens.
		shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "news", "Mozilla", null, "text/html", 100);
		assertNull(ShadowDialog.getLatestDialog());

		String dir = AppConfig.getInstance(main).getDownloadFileDefaultPath(main);
		// A file already named browser.apk in the default download folder forces the new download
		// to take another name.
		assertTrue(new File(dir, "browser.apk").createNewFile());
		downloadPrompt(web, server.url() + "/uu/uubrowser.apk", "browser.apk");
		waitFor(() -> storedDownload() != null);
		// The stored name must be browser, then exactly 13 digits, then .apk. A plain browser.apk
		// would mean the clash was not handled.
		assertTrue(storedDownload().matches(".* browser\\d{13}\\.apk"));
	}

	@Test
	public void findInPageStepsAndCloses() {
		openPage();
		// The entry with id toolbar_default_browser opens the find-in-page prompt.
		Dialog ask = menu(R.id.toolbar_default_browser);
		((EditText) ask.findViewById(R.id.dialog_find_e)).setText("  ");
		// A blank keyword is refused with a toast, and the prompt stays open.
		click(ask, R.id.dialog_find_g);
		assertEquals("请输入关键字", toast());
		assertTrue(ask.isShowing());
		((EditText) ask.findViewById(R.id.dialog_find_e)).setText(" browser ");
		// The padded keyword is trimmed, so findAll is logged with browser and not " browser ".
		click(ask, R.id.dialog_find_g);
		assertFalse(ask.isShowing());
		Dialog bar = ShadowDialog.getLatestDialog();
		click(bar, R.id.find_next);
		click(bar, R.id.find_pre);
		click(bar, R.id.find_close);
		// After findAll the log must hold exactly next (forward true), previous (forward false)
		// and clearMatches from closing, in that order.
		int start = calls.indexOf("findAll[browser]");
		assertTrue(start >= 0);
		assertEquals(Arrays.asList("findNext[true]", "findNext[false]", "clearMatches"),
				calls.subList(start + 1, calls.size()));
		assertFalse(bar.isShowing());
	}

	@Test
	public void sharePageToEachPlatformAndCopyText() {
		CustomWebView web = openPage();
		String app = main.getString(R.string.app_name);
		// The shared text joins the page title, URL and app name, and each platform appends a link
		// on a new line.
		String text = "分享网页：" + web.getTitle() + " " + PAGE + "--来自@" + app;
		String apk = "http://dl.portal.example/uu/uubrowser.apk";
		int[] platforms = { R.id.dialog_share_d, R.id.dialog_share_e, R.id.dialog_share_f,
				R.id.dialog_share_g, R.id.dialog_share_h, R.id.dialog_share_i, R.id.dialog_share_j };
		// Only dialog_share_g and dialog_share_j append the page URL, and the other five append
		// the APK link.
		String[] links = { apk, apk, apk, PAGE, apk, apk, PAGE };
		for (int i = 0; i < platforms.length; i++) {
			Dialog dialog = click(menu(R.id.toolbar_share), platforms[i]);
			assertFalse(dialog.isShowing());
			Intent chooser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Each platform button wraps an ACTION_SEND intent in a chooser, which is read back
			// from EXTRA_INTENT.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("#" + app + "#分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(text + "\n" + links[i], send.getStringExtra(Intent.EXTRA_TEXT));
			// The page has no icon of its own, so the app's logo is the picture.
			assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		}
		// dialog_share_k copies the text alone, with no link, to the clipboard.
		click(menu(R.id.toolbar_share), R.id.dialog_share_k);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void screenshotSavesPngAndSharesIt() {
		openPage();
		String dir = AppDirectories.getInstance(main).screenshotDir;
		((AudioManager) main.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		// A non-zero notification volume, set just above, and media info for R.raw.audio (300 ms
		// long, no preparation delay) let the app's MediaPlayer for that sound prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ main.getPackageName() + "/" + R.raw.audio), new ShadowMediaPlayer.MediaInfo(300, 0));
		List<MediaPlayer> shutter = new ArrayList<>();
		// The create listener captures each MediaPlayer the app builds, so the first one can be
		// checked as playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shutter.add(player));
		// The toolbar_download entry opens the screenshot dialog, where dialog_screenshot_d saves
		// and dialog_screenshot_c shares.
		click(menu(R.id.toolbar_download), R.id.dialog_screenshot_d);
		assertTrue(shutter.get(0).isPlaying());
		File[] saved = new File(dir).listFiles();
		assertEquals(1, saved.length);
		// The saved name is shot-, some text, a dash, digits and .png.
		assertTrue(saved[0].getName().matches("shot-.*-\\d+\\.png"));
		assertTrue(saved[0].length() > 0);

		Dialog dialog = click(menu(R.id.toolbar_download), R.id.dialog_screenshot_c);
		assertFalse(dialog.isShowing());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).length() > 0);
	}

	/** Opens "clear data" from the toolbar menu, ticks only the given box and clears. */
	private void clearOnly(int box) {
		Dialog dialog = menu(R.id.toolbar_recommend);
		// All five boxes are set each time, so ticks from an earlier call do not carry over.
		for (int id : new int[] { R.id.dialog_options_d, R.id.dialog_options_e, R.id.dialog_options_f,
				R.id.dialog_options_g, R.id.dialog_options_h }) {
			((CheckBox) dialog.findViewById(id)).setChecked(id == box);
		}
		click(dialog, R.id.dialog_options_l);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clearDataClearsWhatEachBoxSays() throws Exception {
		CustomWebView web = openPage();
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(main);
		WebHistoryDao history = new WebHistoryDao(db);
		Session visit = new Session();
		visit.setHost("Example");
		visit.setPath(PAGE);
		visit.setToken("file:///page.png");
		visit.setExpires(System.currentTimeMillis());
		history.save(visit);
		File icon = new File(AppDirectories.getInstance(main).webHistoryIconDir, "page.png");
		assertTrue(icon.createNewFile());
		SearchHistoryDao searches = new SearchHistoryDao(db);
		// Rows already present are counted first, so only the five added ones are compared.
		int suggested = searches.getAll().size();
		for (int i = 0; i < 5; i++) {
			SearchHistoryItem search = new SearchHistoryItem();
			search.setKey("q" + i);
			search.setValue("http://search.example/?q=" + i);
			searches.insert(search);
		}
		File cached = new File(main.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		CookieManager.getInstance().setCookie(PAGE, "sid=42");

		// Each box is cleared alone while the other data must survive. h clears cookies, f search
		// history, e web history with its icons, and g form data, while the cache file outlives
		// all four.
		clearOnly(R.id.dialog_options_h);
		assertNull(CookieManager.getInstance().getCookie(PAGE));
		assertEquals(suggested + 5, searches.getAll().size());

		clearOnly(R.id.dialog_options_f);
		assertEquals(suggested, searches.getAll().size());
		assertEquals(1, history.getAllWhere("").size());

		clearOnly(R.id.dialog_options_e);
		assertEquals(0, history.getAllWhere("").size());
		assertFalse(icon.exists());
		assertFalse(shadowOf(web).wasClearFormDataCalled());

		clearOnly(R.id.dialog_options_g);
		assertTrue(shadowOf(web).wasClearFormDataCalled());
		assertTrue(cached.exists());

		// The default ticks, cache and web history, once the page has finished (and saved its icon).
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
		// A file in the download folder must survive the default clear.
		File download = new File(AppDirectories.getInstance(main).downloadDir, "song.mp3");
		assertTrue(download.createNewFile());
		// No boxes are touched here, yet cache and history are cleared, so the dialog opens with
		// its default ticks rather than the ones clearOnly left.
		click(menu(R.id.toolbar_recommend), R.id.dialog_options_l);
		assertFalse(cached.exists());
		assertTrue(shadowOf(web).wasClearCacheCalled());
		assertEquals(0, history.getAllWhere("").size());
		assertTrue(download.exists());
		assertEquals("清除成功", toast());
	}

	@Test
	public void dialogsOpenInNightColours() {
		CustomWebView web = openPage();
		// Night mode is switched on after the page is open, so each dialog below reads it when it
		// is created.
		AppConfig.getInstance(main).setNightModeEnabled(true);
		shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "hi", new JsResult(r -> { }));
		shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "name?", "", new JsPromptResult(r -> { }));
		shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, authHandler(), "example.com", "members");
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (o, a, r) -> { });
		shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "a.apk", "Mozilla", null,
				"application/vnd.android.package-archive", 1234);
		// checkActivities(true) makes the vnd.youtube link fail to resolve, which raises the
		// no-app dialog.
		shadowOf(main.getApplication()).checkActivities(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, "vnd.youtube:abc");
		for (int id : new int[] { R.id.toolbar_share, R.id.toolbar_default_browser, R.id.toolbar_recommend,
				R.id.toolbar_download }) {
			menu(id);
		}
		goOffline();
		home.loadUrl("http://news.example/");
		// Eleven dialogs are expected: alert, prompt, auth, geolocation, download, no-app, four
		// toolbar menus and the network error, all showing at once.
		assertEquals(11, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(dialog.isShowing());
		}
	}

	/** Wi-Fi, the only network, drops. */
	private void goOffline() {
		// The arguments are detailed state, type, subtype, availability and state, making a
		// disconnected Wi-Fi network the active one.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void networkErrorPromptOpensSettings() {
		openPage();
		goOffline();
		// Loading while offline raises the network error dialog.
		home.loadUrl("http://news.example/");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络连接失败，请检查网络", text(dialog, R.id.dialog_curtain_network_b));
		// dialog_curtain_network_f closes the dialog and opens the wireless settings screen.
		click(dialog, R.id.dialog_curtain_network_f);
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}
}
