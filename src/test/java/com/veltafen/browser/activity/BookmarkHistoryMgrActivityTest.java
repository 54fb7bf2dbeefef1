/*
 * Drives the bookmark and history manager through the main screen and checks both its views and
 * the tables t_bookmark and t_web_history. openManager and openHistory start the main screen, open
 * the manager for a result and keep the request. returnToMain then delivers the manager's result
 * so main loads the chosen address. Helpers read list rows by adapter position, open long-press
 * popups, read the latest toast and query the tables directly. The tests rely on the three
 * bookmarks present at start, and on visits stored with chosen times falling into separate day
 * groups.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.WebHistoryDao;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The bookmark and history manager, opened from the main screen's bottom menu.
 */
public class BookmarkHistoryMgrActivityTest extends BrowserTestCase {
	private MainActivity main;
	/**
	 * The for-result request that opened the manager. returnToMain replays its intent when passing
	 * the result back.
	 */
	private ShadowActivity.IntentForResult request;

	/** Opens the manager the way the bottom menu's history button does. */
	private BookmarkHistoryMgrActivity openManager() {
		main = startMain();
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.history_tv).performClick();
		request = shadowOf(main).getNextStartedActivityForResult();
		// The mask keeps the low 16 bits, because the support library adds a fragment index above
		// them when a fragment starts the activity. 200 is the code the main screen must use for
		// the manager.
		assertEquals(200, request.requestCode & 0xffff);
		BookmarkHistoryMgrActivity mgr = Robolectric.buildActivity(BookmarkHistoryMgrActivity.class,
				request.intent).setup().get();
		// Lets the lists fill from posted work before the test reads them.
		ShadowLooper.idleMainLooper();
		return mgr;
	}

	/** Hands the manager's result back to the main screen. */
	private void returnToMain(BookmarkHistoryMgrActivity mgr) {
		assertTrue(mgr.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mgr).getResultCode());
		// Robolectric does not deliver results itself, so the manager's code and data are handed
		// to main's onActivityResult. Idling then lets main load the address.
		shadowOf(main).receiveResult(request.intent, shadowOf(mgr).getResultCode(),
				shadowOf(mgr).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static View row(ListView list, int position) {
		// List children exist only for visible rows and are indexed from the first visible one. An
		// off-screen position therefore yields null. For an expandable list the position is the
		// flat one, counting group headers and child rows together.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Long-presses a row and returns its popup menu. */
	private static View longPress(ListView list, int position) {
		assertTrue(row(list, position).performLongClick());
		// The popup is found as the application's latest popup window rather than through the row,
		// so it must be read straight after the long press.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String bookmarks() {
		SQLiteDatabase db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Ordering by _id gives insertion order. The tests rely on this to find a new bookmark at
		// the end and an edited one still at the start.
		Cursor c = db.rawQuery("select webname, website from t_bookmark order by _id", null);
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
		}
		c.close();
		return all.toString();
	}

	/** The text of the app's latest toast (ToastUtil's toasts carry their own view). */
	private static String toast() {
		// Unlike toastText in the base class, this throws if no toast was shown, which fails the
		// test at that point.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0))
				.getText().toString();
	}

	private static String url(int tab) {
		// Reads each tab's private webView field by reflection, so the address of a tab can be
		// checked even when that tab is not current.
		WebView view = ReflectionHelpers.getField(
				WindowTabManager.getInstance(RuntimeEnvironment.getApplication()).getTabs().get(tab), "webView");
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void opensFromBottomMenuWithBookmarksAndHistoryPages() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// The three rows are the bookmarks the app starts with. The history page starts empty, so
		// its placeholder image shows.
		assertEquals(3, mgr.bookmarkListView.getCount());
		assertEquals("http://m.gamesite.example/", ((TextView) row(mgr.bookmarkListView, 0)
				.findViewById(R.id.bookmark_child_item_subtitle)).getText().toString());
		mgr.findViewById(R.id.history_tab_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, mgr.viewPager.getCurrentItem());
		assertEquals(mgr.getString(R.string.history), mgr.bookmarkTab.getText().toString());
		assertEquals(View.VISIBLE, mgr.emptyHistoryImage.getVisibility());
		mgr.findViewById(R.id.export_bookmarks_tab).performClick();
		assertTrue(mgr.isFinishing());
	}

	@Test
	public void addsBookmarkByHand() {
		BookmarkHistoryMgrActivity mgr = openManager();
		mgr.findViewById(R.id.bookmark_tab).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_addbook_e)).setText("Example");
		((EditText) dialog.findViewById(R.id.dialog_addbook_g)).setText("ftp://example.org/");
		// The ftp address is rejected with a toast and the dialog stays open. Changing only the
		// address to http lets the same dialog save.
		dialog.findViewById(R.id.dialog_addbook_i).performClick();
		assertEquals("网址输入不规范", toast());
		((EditText) dialog.findViewById(R.id.dialog_addbook_g)).setText("http://example.org/");
		dialog.findViewById(R.id.dialog_addbook_i).performClick();
		assertEquals("添加成功", toast());
		assertFalse(dialog.isShowing());
		assertTrue(bookmarks().endsWith("Example=http://example.org/;"));
		assertEquals(4, mgr.bookmarkListView.getAdapter().getCount());
		// The fourth item's getTitle holds a file URI, which must name an existing file once the
		// bookmark has been saved.
		assertTrue(new File(java.net.URI.create(mgr.bookmarks.get(3).getTitle())).isFile());
	}

	@Test
	public void opensBookmarkInCurrentWindow() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// A plain tap opens the second bookmark in the current window, so the tab count stays at
		// 1.
		shadowOf(mgr.bookmarkListView).performItemClick(1);
		returnToMain(mgr);
		assertEquals(1, WindowTabManager.getInstance(main).getTabs().size());
		assertEquals("http://m.gamesite.example/rank/", url(0));
	}

	@Test
	public void opensBookmarkInNewWindow() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// menu_open adds a second window while the first stays current.
		longPress(mgr.bookmarkListView, 1).findViewById(R.id.menu_open).performClick();
		returnToMain(mgr);
		WindowTabManager windows = WindowTabManager.getInstance(main);
		assertEquals(2, windows.getTabs().size());
		assertEquals(windows.getTabs().get(0), windows.getCurrentTab());
		assertEquals("http://m.gamesite.example/rank/", url(1));
	}

	@Test
	public void opensBookmarkInNewKeptWindow() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// menu_copy also adds a window, but switches to it, so tab 1 becomes current.
		longPress(mgr.bookmarkListView, 2).findViewById(R.id.menu_copy).performClick();
		returnToMain(mgr);
		WindowTabManager windows = WindowTabManager.getInstance(main);
		assertEquals(2, windows.getTabs().size());
		assertEquals(windows.getTabs().get(1), windows.getCurrentTab());
		assertEquals("http://m.gamesite.example/kaifu/", url(1));
	}

	@Test
	public void editsBookmark() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// menu_share opens the edit dialog, prefilled with the bookmark's address. Saving updates
		// the row in place, so it stays first by _id.
		longPress(mgr.bookmarkListView, 0).findViewById(R.id.menu_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://m.gamesite.example/",
				((EditText) dialog.findViewById(R.id.dialog_addbook_g)).getText().toString());
		((EditText) dialog.findViewById(R.id.dialog_addbook_e)).setText("Games");
		((EditText) dialog.findViewById(R.id.dialog_addbook_g)).setText("http://games.example/");
		dialog.findViewById(R.id.dialog_addbook_i).performClick();
		assertEquals("修改成功", toast());
		assertTrue(bookmarks().startsWith("Games=http://games.example/;"));
		// Lets the list redraw before its first row's title is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Games", ((TextView) row(mgr.bookmarkListView, 0)
				.findViewById(R.id.bookmark_child_item_title)).getText().toString());
	}

	@Test
	public void deletesBookmarkAndShowsPlaceholderWhenNoneLeft() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// Always deletes row 0. The count falls 2, 1, 0 as left counts down.
		for (int left = 2; left >= 0; left--) {
			longPress(mgr.bookmarkListView, 0).findViewById(R.id.menu_delete).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(left, mgr.bookmarkListView.getAdapter().getCount());
		}
		assertEquals("", bookmarks());
		assertEquals(View.VISIBLE, mgr.emptyBookmarkImage.getVisibility());
		mgr.findViewById(R.id.history_tab).performClick();
		// With no bookmarks left, the export button reports zero and writes no file into filesDir.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_folder_e).performClick();
		assertEquals("当前书签个数为0", toast());
		assertEquals(0, new File(AppDirectories.getInstance(mgr).filesDir).list().length);
	}

	@Test
	public void offlineOpenShowsNetworkDialogAndStays() {
		BookmarkHistoryMgrActivity mgr = openManager();
		// A null active network makes the app treat the device as offline. Tapping a row then
		// shows a new dialog, and the manager does not finish.
		shadowOf((ConnectivityManager) mgr.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(mgr.bookmarkListView).performItemClick(0);
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(mgr.isFinishing());
	}

	/** Imports through the folder dialog and the file manager, tapping the first file listed. */
	private static void importFirstFile(BookmarkHistoryMgrActivity mgr) {
		mgr.findViewById(R.id.history_tab).performClick();
		// dialog_folder_d starts the file manager for a result with request code 1, opened at
		// filesDir.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_folder_d).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(mgr).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		FileMgrActivity files = Robolectric.buildActivity(FileMgrActivity.class, pick.intent).setup().get();
		assertEquals(AppDirectories.getInstance(mgr).filesDir, files.currentPath);
		// The first tap finishes the file manager. Its result is handed back to the manager the
		// same way returnToMain does it for main.
		shadowOf((ListView) files.findViewById(R.id.lv_file_list)).performItemClick(0);
		assertTrue(files.isFinishing());
		shadowOf(mgr).receiveResult(pick.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
	}

	@Test
	public void exportsBookmarksAndImportsThemBackThroughFileManager() {
		BookmarkHistoryMgrActivity mgr = openManager();
		String filesDir = AppDirectories.getInstance(mgr).filesDir;
		mgr.findViewById(R.id.history_tab).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_folder_e).performClick();
		// The export toast names the folder it wrote to, and exactly one file named
		// bookmark-...xml must appear there.
		assertEquals("保存目录为：" + filesDir, toast());
		File[] exported = new File(filesDir).listFiles();
		assertEquals(1, exported.length);
		assertTrue(exported[0].getName().matches("bookmark-.*\\.xml"));

		// Deleting the second bookmark before importing means the import adds exactly one bookmark
		// back, at the end by _id, restoring the count of 3.
		longPress(mgr.bookmarkListView, 1).findViewById(R.id.menu_delete).performClick();
		importFirstFile(mgr);
		assertEquals("导入成功！新增1个书签", toast());
		assertEquals(3, mgr.bookmarkListView.getAdapter().getCount());
		assertTrue(bookmarks().endsWith("手机网游排行榜=http://m.gamesite.example/rank/;"));
	}

	@Test
	public void importKeepsOnlyItemsItCouldStore() throws Exception {
		BookmarkHistoryMgrActivity mgr = openManager();
		File file = new File(AppDirectories.getInstance(mgr).filesDir, "hand.xml");
		// The first item has no webIcon and the second has one. Only the second is imported,
		// taking the bookmark count from 3 to 4.
		java.nio.file.Files.write(file.toPath(), ("<itemlist><item><id>1</id><webName>NoIcon</webName>"
				+ "<webSite>http://a.example/</webSite></item><item><id>2</id><webName>B</webName>"
				+ "<webSite>http://b.example/</webSite><webIcon>file:///b.png</webIcon></item></itemlist>")
				.getBytes("UTF-8"));
		importFirstFile(mgr);
		assertEquals("导入成功！新增1个书签", toast());
		assertEquals(4, mgr.bookmarks.size());
		assertEquals("http://b.example/", mgr.bookmarks.get(3).getSummary());
		assertTrue(bookmarks().endsWith("B=http://b.example/;"));
	}

	/** Records a visit to url with the given time, as the page-finished callback stores one. */
	private static void visit(String url, long time) {
		// Session carries the history row here: host and path hold the address, and expires holds
		// the visit time.
		Session session = new Session();
		session.setHost(url);
		session.setToken("");
		session.setPath(url);
		session.setExpires(time);
		new WebHistoryDao(AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).save(session);
	}

	private static long midnight() {
		// The callers treat this value as the start of today.
		return com.veltafen.dialog.TimeUtils.getMinVisitTime();
	}

	private static int historyRows() {
		SQLiteDatabase db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("select count(*) from t_web_history", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Opens the manager on its history page, after a page finished loading in the main window. */
	private BookmarkHistoryMgrActivity openHistory() {
		main = startMain();
		WebView page = WindowTabManager.getInstance(main).getCurrentWebView();
		page.loadUrl("http://today.example/");
		// Calling onPageFinished directly records today's visit the same way the app's web client
		// does after a load. The two visits written below are older by 1 hour and by 3 days, so
		// each lands in its own earlier day group.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://today.example/");
		visit("http://yesterday.example/", midnight() - 3600 * 1000L);
		visit("http://earlier.example/", midnight() - 3 * 24 * 3600 * 1000L);
		BookmarkHistoryMgrActivity mgr = openManager();
		mgr.findViewById(R.id.history_tab_button).performClick();
		ShadowLooper.idleMainLooper();
		return mgr;
	}

	@Test
	public void recordsFinishedPagesAndShowsThemByDay() {
		BookmarkHistoryMgrActivity mgr = openHistory();
		ExpandableListView list = mgr.historyListView;
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(list.isGroupExpanded(0));
		// Only the first day group is expanded. Today's header, its one row and the two collapsed
		// headers give 4 flat rows.
		assertEquals(4, list.getCount());
		assertEquals("http://today.example/", ((TextView) row(list, 1)
				.findViewById(R.id.bookmark_list_item_subtitle)).getText().toString());
		assertEquals("http://yesterday.example/", mgr.historyGroups.get(1).get(0).getPath());
		// Flat position 3 is the third group's header. Tapping it collapses group 0 and expands
		// group 2, so the earlier visit then sits at flat position 3.
		shadowOf(list).performItemClick(3);
		ShadowLooper.idleMainLooper();
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(2));
		assertEquals("http://earlier.example/", ((TextView) row(list, 3)
				.findViewById(R.id.bookmark_list_item_subtitle)).getText().toString());
	}

	@Test
	public void listsBookmarksAndHistoryWhenStartedWithoutAction() {
		visit("http://today.example/", System.currentTimeMillis());
		// Built from a plain intent with no action rather than through main, so no result request
		// exists and returnToMain cannot be used.
		BookmarkHistoryMgrActivity mgr = Robolectric.buildActivity(BookmarkHistoryMgrActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BookmarkHistoryMgrActivity.class)).setup().get();
		mgr.findViewById(R.id.history_tab_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://m.gamesite.example/", ((TextView) row(mgr.bookmarkListView, 0)
				.findViewById(R.id.bookmark_child_item_subtitle)).getText().toString());
		assertEquals("http://today.example/", ((TextView) row(mgr.historyListView, 1)
				.findViewById(R.id.bookmark_list_item_subtitle)).getText().toString());
	}

	@Test
	public void privateBrowsingRecordsNoHistory() {
		main = startMain();
		// With incognito on, a finished page writes nothing to t_web_history.
		AppConfig.getInstance(main).setIncognito(true);
		WebView page = WindowTabManager.getInstance(main).getCurrentWebView();
		page.loadUrl("http://private.example/");
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://private.example/");
		assertEquals(0, historyRows());
	}

	@Test
	public void opensHistoryEntry() {
		BookmarkHistoryMgrActivity mgr = openHistory();
		// Flat position 1 is today's only entry, under the expanded first group.
		shadowOf(mgr.historyListView).performItemClick(1);
		returnToMain(mgr);
		assertEquals("http://today.example/", url(0));
	}

	@Test
	public void deletesOneHistoryEntry() {
		BookmarkHistoryMgrActivity mgr = openHistory();
		// Deleting today's entry leaves the two older rows and an empty first group. The list
		// stays visible because the other groups remain.
		longPress(mgr.historyListView, 1).findViewById(R.id.history_menu_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, historyRows());
		assertEquals(0, mgr.historyGroups.get(0).size());
		assertEquals(View.VISIBLE, mgr.historyListView.getVisibility());
	}

	@Test
	public void clearsAllHistory() {
		BookmarkHistoryMgrActivity mgr = openHistory();
		// On the history page the bookmark_tab button clears all history at once, which hides the
		// list and shows the placeholder.
		mgr.findViewById(R.id.bookmark_tab).performClick();
		assertEquals(0, historyRows());
		assertEquals(View.VISIBLE, mgr.emptyHistoryImage.getVisibility());
		assertEquals(View.GONE, mgr.historyListView.getVisibility());
	}
}
