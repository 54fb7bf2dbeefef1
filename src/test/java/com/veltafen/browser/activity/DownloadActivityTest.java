/*
 * Drives the downloads screen end to end under Robolectric. Each test starts the local HTTP server
 * and the main screen, starts a download through the web view's download listener and its prompt,
 * then opens DownloadActivity from a main-screen button and acts on its lists and dialogs. Results
 * are read back in three ways: through the entries stored by the download manager (stored),
 * through the download folder (downloaded), and through the activity's own list fields. waitFor
 * bridges the download threads and the test thread. Helpers depend on order: start comes before
 * any serve or pageDownload, and layout runs after each change so that list rows exist before they
 * are searched.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.download.DownloadManager;
import com.veltafen.browser.model.RankedApp;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The downloads screen, opened from the main screen's download tip after a page download: the
 * unfinished downloads, the finished files, the hot-games rank and the download folder choice.
 */
public class DownloadActivityTest extends BrowserTestCase {
	/**
	 * MIME type of Android packages; a finished file with this type is sent to an install intent
	 * rather than opened for viewing.
	 */
	private static final String APK = "application/vnd.android.package-archive";
	/**
	 * Main screen built by start(); downloaded, stored and notified all read it, so they only work
	 * after start has run.
	 */
	private MainActivity main;
	/**
	 * Bytes that startSlowDownload served, kept so a test can check a pause came partway and
	 * compare the finished file in full.
	 */
	private byte[] served;

	@Test
	public void listsUnfinishedDownloads() throws Exception {
		DownloadActivity screen = startSlowDownload("song.mp3");
		// Only one download is running, so it is child 0 of the unfinished list.
		View row = screen.localList.getChildAt(0);
		assertEquals("song.mp3", ((TextView) row.findViewById(R.id.down_title)).getText().toString());
		assertEquals(View.VISIBLE, screen.localList.getVisibility());
		assertEquals(View.GONE, screen.localEmptyImage.getVisibility());
		// Paused so that the transfer does not outlive the test.
		row.findViewById(R.id.down_button).performClick();
		waitFor(() -> "pause".equals(stored("song.mp3")));
	}

	@Test
	public void pausesAndResumes() throws Exception {
		DownloadActivity screen = startSlowDownload("song.mp3");
		DownloadEntry entry = (DownloadEntry) screen.localFiles.get(0);
		screen.localList.getChildAt(0).findViewById(R.id.down_button).performClick();
		waitFor(() -> "pause".equals(stored("song.mp3")));
		// A finished size strictly between 0 and the 200 KiB served shows the pause stopped the
		// transfer midway, not before it began or after it ended.
		long saved = entry.getFinishedSize();
		assertTrue(saved > 0 && saved < served.length);
		// Lifting the throttle lets the resumed transfer run to the end within the waits.
		server.throttle = 0;
		// The same button toggles, so a second tap on the paused row resumes it.
		screen.localList.getChildAt(0).findViewById(R.id.down_button).performClick();
		File done = downloaded("song.mp3");
		// The task stores the finished state after all its listeners have run.
		waitFor(() -> done.exists() && stored("song.mp3") == null);
		assertArrayEquals(served, Files.readAllBytes(done.toPath()));
		// Opened once, although the screen added a second notifier.
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// The second notifier must not start a second ACTION_VIEW from the screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void resumesDownloadPausedInEarlierRun() throws Exception {
		DownloadActivity screen = startSlowDownload("song.mp3");
		localRow(screen, "song.mp3").findViewById(R.id.down_button).performClick();
		waitFor(() -> "pause".equals(stored("song.mp3")));
		// A new process: the download manager starts empty; the paused notification stays.
		ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The paused notification's content intent carries the intent that reopens the downloads
		// screen.
		Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// The manager was cleared, so the row this screen lists can only come from what the pause
		// stored.
		screen = Robolectric.buildActivity(DownloadActivity.class, tap).setup().get();
		server.throttle = 0;
		localRow(screen, "song.mp3").findViewById(R.id.down_button).performClick();
		waitFor(() -> downloaded("song.mp3").exists() && stored("song.mp3") == null);
		// The lists change on the main thread.
		ShadowLooper.idleMainLooper();
		assertArrayEquals(served, Files.readAllBytes(downloaded("song.mp3").toPath()));
		// On completion the entry leaves the unfinished list and becomes the single finished item.
		assertTrue(screen.localFiles.isEmpty());
		assertEquals(1, screen.installedItems.size());
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void closedScreenLeavesNoListeners() throws Exception {
		DownloadActivity screen = startSlowDownload("song.mp3");
		DownloadEntry entry = (DownloadEntry) screen.localFiles.get(0);
		localRow(screen, "song.mp3").findViewById(R.id.down_button).performClick();
		waitFor(() -> "pause".equals(stored("song.mp3")));
		// Count taken while the first screen is still open, as the baseline.
		int listeners = DownloadManager.getInstance(main).getListeners(entry).size();
		main.findViewById(R.id.download_tip_button).performClick();
		// Creating and then destroying a second screen must leave the count unchanged, so destroy
		// has to remove every listener that create added.
		Robolectric.buildActivity(DownloadActivity.class, shadowOf(main).getNextStartedActivity()).setup().destroy();
		assertEquals(listeners, DownloadManager.getInstance(main).getListeners(entry).size());
	}

	@Test
	public void cancelsAndDeletesPausedAndRunningDownloads() throws Exception {
		DownloadActivity screen = startSlowDownload("song.mp3");
		localRow(screen, "song.mp3").findViewById(R.id.down_button).performClick();
		waitFor(() -> "pause".equals(stored("song.mp3")));
		delete(screen, "song.mp3");
		assertTrue(screen.localFiles.isEmpty());
		// With no unfinished downloads left, the empty image takes the list's place.
		assertEquals(View.VISIBLE, screen.localEmptyImage.getVisibility());
		// The throttle set by startSlowDownload still applies, so clip.mp4 is still running when
		// it is deleted.
		serve("clip.mp4", 200 * 1024);
		pageDownload("clip.mp4", "video/mp4");
		waitFor(() -> "downloading".equals(stored("clip.mp4")));
		// A new screen is opened so that its list includes clip.mp4, which started after the first
		// screen was built.
		screen = openDownloads();
		delete(screen, "clip.mp4");
		assertTrue(screen.localFiles.isEmpty());
	}

	@Test
	public void opensFinishedFileAndInstallsApk() throws Exception {
		start();
		downloadFromPage("song.mp3", "audio/mpeg");
		downloadFromPage("game.apk", APK);
		DownloadActivity screen = openFinished();
		// Each finished file forms its own group, so there are two groups for two files.
		assertEquals(2, screen.installedList.getExpandableListAdapter().getGroupCount());
		// Tapping the name on the expanded child row opens the file with its stored MIME type.
		childRow(screen, "song.mp3").findViewById(R.id.file_name).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("audio/mpeg", open.getType());
		childRow(screen, "game.apk").findViewById(R.id.file_name).performClick();
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(APK, install.getType());
		// The install intent points at the downloaded file itself.
		assertEquals(downloaded("game.apk").getAbsolutePath(), install.getData().getPath());
		// A file removed meanwhile is dropped from the list instead.
		downloaded("game.apk").delete();
		childRow(screen, "game.apk").findViewById(R.id.file_name).performClick();
		// The toast reports the missing file, and no activity is started.
		assertEquals("该文件已被删除", toastText());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The game.apk group is removed, which leaves only song.mp3.
		assertEquals(1, screen.installedList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void deletesOneFinishedFile() throws Exception {
		start();
		downloadFromPage("song.mp3", "audio/mpeg");
		downloadFromPage("game.apk", APK);
		DownloadActivity screen = openFinished();
		// Tapping the size view on the child row opens the delete confirmation.
		childRow(screen, "song.mp3").findViewById(R.id.completed_file_size).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_file_dialog_confirm).performClick();
		assertFalse(downloaded("song.mp3").exists());
		// Only the confirmed file goes; the other finished file stays on disk.
		assertTrue(downloaded("game.apk").exists());
		assertEquals(1, screen.installedList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void clearsAllByMovingOrDeleting() throws Exception {
		start();
		downloadFromPage("song.mp3", "audio/mpeg");
		// A file that parses as a package (the app's own) is moved under its file name too.
		Files.copy(new File(main.getApplicationInfo().sourceDir).toPath(), downloaded("pocket-tool.apk").toPath());
		DownloadActivity screen = openFinished();
		// With the check box left clear, clearing moves every finished file into disusedDir under
		// its own name.
		clearAll(screen, false);
		File disused = new File(AppDirectories.getInstance(main).disusedDir, "song.mp3");
		assertTrue(disused.exists());
		assertTrue(new File(AppDirectories.getInstance(main).disusedDir, "pocket-tool.apk").exists());
		assertFalse(downloaded("song.mp3").exists());
		// Once the finished list is empty, its empty image shows.
		assertEquals(View.VISIBLE, screen.installedEmptyImage.getVisibility());

		downloadFromPage("game.apk", APK);
		screen = openFinished();
		// With the check box set, the file is deleted, so it ends up in neither folder.
		clearAll(screen, true);
		assertFalse(downloaded("game.apk").exists());
		assertFalse(new File(AppDirectories.getInstance(main).disusedDir, "game.apk").exists());
		assertEquals(0, screen.installedList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void choosesDownloadFolder() throws Exception {
		// Mounted external storage with registered StatFs figures (block count, free, available)
		// gives the screen a usable external download location.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		start();
		File chosen = new File(Environment.getExternalStorageDirectory(), "mydownloads");
		chosen.mkdirs();
		downloadFromPage("song.mp3", "audio/mpeg");
		DownloadActivity screen = openDownloads();
		// On the downloading tab, the left action button opens the file manager.
		assertEquals(screen.getString(R.string.load_file_manager), screen.actionButtonLeft.getText().toString());
		screen.actionButtonLeft.performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		FileMgrActivity files = Robolectric.buildActivity(FileMgrActivity.class, intent).setup().get();
		// The file manager starts in the current download folder.
		assertEquals(AppDirectories.getInstance(main).downloadDir, files.currentPath);
		// Two back presses climb from the download folder to the external storage directory, where
		// mydownloads lies.
		files.onBackPressed();
		files.onBackPressed();
		ListView list = (ListView) files.findViewById(R.id.lv_file_list);
		// Runs the pending layout so the list has child views for performItemClick.
		layout();
		int row = rowOf(files, "mydownloads");
		// The index in fileItems is used as both the child index and the position, which holds
		// while the list is scrolled to its top.
		list.performItemClick(list.getChildAt(row), row, row);
		files.findViewById(R.id.fm_ok_button).performClick();
		// Confirming saves the chosen folder as the new default, and the screen closes.
		assertEquals(chosen.getAbsolutePath(), AppConfig.getInstance(main).getDownloadFileDefaultPath(main));
		assertEquals("默认下载目录修改成功", toastText());
		assertTrue(files.isFinishing());
	}

	@Test
	public void pagesRankListByPulling() throws Exception {
		DownloadActivity screen = openRank();
		ListView list = screen.rankRefreshList.getRefreshableView();
		// The first row of the rank list shows the name of the first game.
		assertEquals("星海远征", text(list.getChildAt(0), R.id.recommend_subtitle));
		File rank = new File(serverRoot, "rank.json");
		// Rewriting rank.json on the server lets the test see whether a pull actually fetches page
		// 1 again.
		Files.write(rank.toPath(), new String(Files.readAllBytes(rank.toPath()), StandardCharsets.UTF_8)
				.replace("星海远征", "星海远征新版").getBytes(StandardCharsets.UTF_8));
		pull(screen, 1);
		waitFor(() -> "星海远征新版".equals(((RankedApp) screen.rankItems.get(0)).getName()));
		layout();
		assertEquals("星海远征新版", text(list.getChildAt(0), R.id.recommend_subtitle));
		// Pulling down replaces the first page instead of appending to it, so the size stays at
		// 15.
		assertEquals(15, screen.rankItems.size());
		pull(screen, -1);
		// Each pull up at the end appends the next page: 15 + 15 = 30, then 30 + 2 = 32.
		waitFor(() -> screen.rankItems.size() == 30);
		pull(screen, -1);
		waitFor(() -> screen.rankItems.size() == 32);
		// The last page had fewer than 15 rows, so a further pull up asks for nothing.
		pull(screen, -1);
		// The page counter stays at 3 because no fourth page was requested.
		assertEquals(3, screen.rankPageNumber);
		assertEquals(32, screen.rankItems.size());
	}

	@Test
	public void downloadsGameFromRank() throws Exception {
		DownloadActivity screen = openRank();
		Dialog prompt = openGamePrompt(screen);
		// The prompt fills in the file name field for the game it is about to download.
		assertEquals("xhyz.apk", text(prompt.getWindow().getDecorView(), R.id.et_filename));
		View download = prompt.findViewById(R.id.tv_dialog_download);
		// The prompt lives on the task's own looper thread, so the tap is delivered there.
		download.post(download::performClick);
		File game = downloaded("xhyz.apk");
		waitFor(() -> game.exists());
		// The saved game matches the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(serverRoot, "games/xhyz.apk").toPath()), Files.readAllBytes(game.toPath()));
		// The finished list then holds song.mp3 and the game, and no download is left unfinished.
		waitFor(() -> screen.installedItems.size() == 2 && screen.localFiles.isEmpty());
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(APK, install.getType());
		assertEquals(game.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void closingDownloadPromptEndsItsThread() throws Exception {
		DownloadActivity screen = openRank();
		View close = openGamePrompt(screen).findViewById(R.id.iv_dialog_close);
		// The view has no handler until it is attached on the prompt's looper thread, so the test
		// waits for that before reading the thread.
		waitFor(() -> close.getHandler() != null);
		Thread thread = close.getHandler().getLooper().getThread();
		close.post(close::performClick);
		// The join is bounded so that a thread that never ends fails the assertion instead of
		// hanging the test.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void failsGameDownloadThatServerAnswersWithError() throws Exception {
		DownloadActivity screen = openRank();
		// Removing the game file makes the server answer 404.
		assertTrue(new File(serverRoot, "games/xhyz.apk").delete());
		View download = openGamePrompt(screen).findViewById(R.id.tv_dialog_download);
		download.post(download::performClick);
		// The server's error page is not saved as the game.
		waitFor(() -> "下载失败:HTTP/1.1 404 Not Found".equals(toastText()));
		assertFalse(downloaded("xhyz.apk").exists());
		// The failed download leaves no unfinished entry behind.
		assertTrue(screen.localFiles.isEmpty());
	}

	@Test
	public void reloadsRankListAfterFailedLoad() throws Exception {
		start();
		downloadFromPage("song.mp3", "audio/mpeg");
		File rank = new File(serverRoot, "rank.json");
		File aside = new File(serverRoot, "rank.aside");
		// Moving rank.json aside makes the first rank load fail.
		assertTrue(rank.renameTo(aside));
		DownloadActivity screen = openDownloads();
		screen.findViewById(R.id.completed_tab_text).performClick();
		ListView list = screen.rankRefreshList.getRefreshableView();
		// The failed load ends with the list marked as having no more data.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(screen.rankRefreshList, "hasMoreData"));
		assertTrue(screen.rankItems.isEmpty());
		// After the failed load, the list's empty view is shown.
		assertTrue(list.getEmptyView().isShown());
		assertTrue(aside.renameTo(rank));
		// Once rank.json is restored, tapping the footer in the empty view retries the load and
		// shows the loading toast.
		list.getEmptyView().findViewById(R.id.footer_view).performClick();
		assertEquals("正在努力加载中…", toastText());
		waitFor(() -> screen.rankItems.size() == 15);
	}

	/** Deletes the named row through its long-press dialog and waits for the task to stop. */
	private void delete(DownloadActivity screen, String name) throws Exception {
		// performLongClick returns true only when a long-click handler consumed the press, so this
		// shows the row has one.
		assertTrue(localRow(screen, name).performLongClick());
		// button_1 is the confirming button of the long-press dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_1).performClick();
		// Partial data is kept in tempDir under the file name plus ".temp"; deleting the download
		// must remove it.
		File temp = new File(AppDirectories.getInstance(main).tempDir, name + ".temp");
		// The task stops at its next chunk and takes down the notification; the temp file goes.
		waitFor(() -> !notified(name) && !temp.exists() && stored(name) == null);
	}

	private static View localRow(DownloadActivity screen, String name) {
		// Runs pending layout first so the visible rows reflect the current list; only visible
		// children are searched.
		layout();
		for (int i = 0; i < screen.localList.getChildCount(); i++) {
			if (text(screen.localList.getChildAt(i), R.id.down_title).equals(name)) return screen.localList.getChildAt(i);
		}
		throw new AssertionError(name + " not listed");
	}

	private boolean notified(String name) {
		// A notification counts as this download's when its id equals the file name's hashCode.
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
			if (n.getId() == name.hashCode()) return true;
		}
		return false;
	}

	private DownloadActivity openRank() throws Exception {
		start();
		downloadFromPage("song.mp3", "audio/mpeg");
		// Opened through download_button rather than the download tip.
		DownloadActivity screen = openDownloads(R.id.download_button);
		screen.findViewById(R.id.completed_tab_text).performClick();
		// On the rank tab, the left action button reads load_return.
		assertEquals(screen.getString(R.string.load_return), screen.actionButtonLeft.getText().toString());
		// The rank tab is ready once the first page of 15 games has loaded.
		waitFor(() -> screen.rankItems.size() == 15);
		layout();
		return screen;
	}

	/** Taps the first game of the rank list and returns the download prompt it opens. */
	private Dialog openGamePrompt(DownloadActivity screen) throws Exception {
		// The previous latest dialog is recorded so the wait can recognise the prompt, which
		// appears asynchronously, as a new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.rankRefreshList.getRefreshableView().getChildAt(0).findViewById(R.id.recommend_title).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/** Drags the rank list down (1) at its top or up (-1) at its end, past the header height. */
	private void pull(DownloadActivity screen, int direction) {
		ListView list = screen.rankRefreshList.getRefreshableView();
		if (direction < 0) {
			// Selecting the last row scrolls the list to its end, where a pull up applies.
			list.setSelection(list.getCount() - 1);
			layout();
		}
		// For direction 1 the drag runs from 50 to 400; for -1 it runs from 400 to 50. Both travel
		// 350 in the pull direction.
		float from = direction > 0 ? 50 : 400;
		float to = from + direction * 350;
		long t = android.os.SystemClock.uptimeMillis();
		// All four events share one timestamp, with x fixed at 100; only y changes.
		screen.rankRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		screen.rankRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + direction * 30, 0));
		screen.rankRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		screen.rankRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}


	private void clearAll(DownloadActivity screen, boolean delete) {
		// On the finished tab, the left action button opens the clear-all dialog.
		assertEquals(screen.getString(R.string.load_options), screen.actionButtonLeft.getText().toString());
		screen.actionButtonLeft.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.widget.CheckBox) dialog.findViewById(R.id.check_box)).setChecked(delete);
		dialog.findViewById(R.id.delete_btn).performClick();
	}

	private int rowOf(FileMgrActivity files, String name) {
		// Returns the index in fileItems; callers use it as the row's child index too.
		for (int i = 0; i < files.fileItems.size(); i++) {
			if (((com.veltafen.browser.model.FileItem) files.fileItems.get(i)).getName().equals(name)) return i;
		}
		throw new AssertionError(name + " not listed");
	}

	/** Expands the finished file's group as a tap does and returns its child row. */
	private View childRow(DownloadActivity screen, String name) {
		ExpandableListView list = screen.installedList;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.file_title);
			if (title != null && title.getText().toString().equals(name)) {
				// Turns the visible child index into the flat list position that the expandable
				// list functions expect.
				int flat = list.getFirstVisiblePosition() + i;
				if (list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(flat)))) {
					// When the group is expanded, its single child row is the next visible view.
					return list.getChildAt(i + 1);
				}
				// Otherwise tapping the group expands it; after layout, the recursive call finds
				// it expanded and returns the child.
				list.performItemClick(list.getChildAt(i), flat, list.getItemIdAtPosition(flat));
				layout();
				return childRow(screen, name);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private void start() throws Exception {
		startServer();
		main = startMain();
	}

	private byte[] serve(String name, int size) throws Exception {
		byte[] body = new byte[size];
		// The fill depends on the name: byte i is (i * 7 + name length) cut to 8 bits. For
		// "song.mp3" (length 8) the bytes run 8, 15, 22, and so on.
		for (int i = 0; i < size; i++) body[i] = (byte) (i * 7 + name.length());
		// Files go under files/ in the server root, which is the path pageDownload requests.
		File file = new File(serverRoot, "files/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
		return body;
	}

	/** Downloads a served file through the page's download event and the prompt. */
	private void pageDownload(String name, String mime) {
		shadowOf(WindowTabManager.getInstance(main).getCurrentWebView()).getDownloadListener().onDownloadStart(
				server.url() + "/files/" + name, "ua", "", mime, new File(serverRoot, "files/" + name).length());
		// dialog_download_k confirms the download prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_k).performClick();
		// Runs the work the confirmation posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	private void downloadFromPage(String name, String mime) throws Exception {
		// 30 KiB downloads quickly unless a throttle was set earlier.
		serve(name, 30 * 1024);
		pageDownload(name, mime);
		waitFor(() -> downloaded(name).exists());
		// When the download finishes, the main screen starts an activity to open or install the
		// file; reading it here keeps it from being taken for a later one.
		waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
		// The stored entry goes away once the finished state is written, so later screens list the
		// file as finished.
		waitFor(() -> stored(name) == null);
	}

	private File downloaded(String name) {
		// Resolved against the default path at the time of the call, so it follows a changed
		// download folder.
		return new File(AppConfig.getInstance(main).getDownloadFileDefaultPath(main), name);
	}

	/** Starts a throttled download of a served file from a page and opens the downloads screen. */
	private DownloadActivity startSlowDownload(String name) throws Exception {
		start();
		// A 20 KiB throttle against a 200 KiB file keeps the transfer running while the test acts
		// on it.
		server.throttle = 20 * 1024;
		served = serve(name, 200 * 1024);
		pageDownload(name, "audio/mpeg");
		// The stored state reads "downloading" once the task has begun.
		waitFor(() -> "downloading".equals(stored(name)));
		DownloadActivity screen = openDownloads();
		// The first bytes are in before a test pauses, so the pause comes partway.
		waitFor(() -> ((DownloadEntry) screen.localFiles.get(0)).getFinishedSize() > 0);
		return screen;
	}

	/** Opens the downloads screen through the download tip on the main screen. */
	private DownloadActivity openDownloads() {
		return openDownloads(R.id.download_tip_button);
	}

	/** Opens the downloads screen through the given button of the main screen. */
	private DownloadActivity openDownloads(int button) {
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Checks that the button really starts DownloadActivity before building it from the
		// intent.
		assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		layout();
		return screen;
	}

	private DownloadActivity openFinished() {
		DownloadActivity screen = openDownloads();
		// The downloaded tab is pager page 1.
		screen.findViewById(R.id.downloaded_tab_text).performClick();
		layout();
		assertEquals(1, screen.pager.getCurrentItem());
		return screen;
	}

	private static void layout() {
		// Advances the main looper 100 ms of virtual time so posted layout and list updates run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String stored(String name) {
		// Returns the stored state of the named entry, or null when none is stored; the tests
		// treat null as finished or deleted.
		for (Object o : DownloadManager.getInstance(main).queryDownloads()) {
			if (((DownloadEntry) o).getFilename().equals(name)) return ((DownloadEntry) o).getDownloadState();
		}
		return null;
	}

}
