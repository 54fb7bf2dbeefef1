/*
 * Tests the file manager's folder and file actions against real directories. Most tests first
 * download a file from a page so the download folder exists, create the folders they need there,
 * then reach FileMgrActivity through the downloads screen's left action button. Each row action is
 * reached by long-pressing a row whose index comes from fileItems. The dialog's lettered buttons
 * map to rename (d), delete (f), share (h) and info (j). The share test instead comes through the
 * bookmark manager's import, because that route also lists XML files.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.model.FileItem;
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

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The file manager, opened from the downloads screen to pick the download folder (folders only),
 * or from the bookmark manager's import (folders and XML files).
 */
public class FileMgrActivityTest extends BrowserTestCase {
	private MainActivity main;

	@Test
	public void createsFolder() throws Exception {
		FileMgrActivity files = openFromDownloads();
		files.findViewById(R.id.fm_newdir_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_folder_edit)).setText("books");
		dialog.findViewById(R.id.tv_dialog_folder_confirm).performClick();
		assertTrue(new File(files.currentPath, "books").isDirectory());
		assertEquals("创建成功", toastText());
		// The new folder is the only entry, so it is listed at row 0.
		assertEquals(0, row(files, "books"));
		files.findViewById(R.id.fm_newdir_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_folder_edit)).setText("books");
		dialog.findViewById(R.id.tv_dialog_folder_confirm).performClick();
		// Creating the same name again is refused, and the dialog stays open so the name can be
		// changed.
		assertEquals("该目录已存在", toastText());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void renamesFolder() throws Exception {
		FileMgrActivity files = openFromDownloads("old");
		actions(files, "old").findViewById(R.id.dialog_file_actions_d).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.dialog_rename_d)).setText("new");
		rename.findViewById(R.id.dialog_rename_f).performClick();
		File renamed = new File(files.currentPath, "new");
		assertTrue(renamed.isDirectory());
		assertFalse(new File(files.currentPath, "old").exists());
		assertEquals("修改成功", toastText());
		// The row now leads into the renamed folder.
		shadowOf((ListView) files.findViewById(R.id.lv_file_list)).performItemClick(row(files, "new"));
		assertEquals(renamed.getAbsolutePath(), files.currentPath);
	}

	@Test
	public void keepsNameWhenRenameFails() throws Exception {
		FileMgrActivity files = openFromDownloads("old");
		actions(files, "old").findViewById(R.id.dialog_file_actions_d).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.dialog_rename_d)).setText("new");
		// Another app removes the folder before the rename is confirmed.
		assertTrue(new File(files.currentPath, "old").delete());
		rename.findViewById(R.id.dialog_rename_f).performClick();
		assertEquals("修改失败", toastText());
		// A failed rename leaves the row under its old name.
		assertEquals(0, row(files, "old"));
	}

	@Test
	public void deletesFolderWithItsFiles() throws Exception {
		FileMgrActivity files = openFromDownloads("old");
		File folder = new File(files.currentPath, "old");
		Files.write(new File(folder, "a.txt").toPath(), new byte[] { 1 });
		actions(files, "old").findViewById(R.id.dialog_file_actions_f).performClick();
		// The confirmation deletes the folder together with its contents, not just the empty
		// folder.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_curtain_network_f).performClick();
		assertFalse(folder.exists());
		// The folder was the only entry, so the list is empty.
		assertTrue(files.fileItems.isEmpty());
	}

	@Test
	public void goesBackIntoFolderRemovedMeanwhile() throws Exception {
		// mkdirs creates the whole chain old/inner/deep in one call.
		FileMgrActivity files = openFromDownloads("old/inner/deep");
		ListView list = (ListView) files.findViewById(R.id.lv_file_list);
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(row(files, "old"));
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(row(files, "inner"));
		ShadowLooper.idleMainLooper();
		// Another app removes the folders, so the one that back leads to cannot be listed.
		File old = new File(files.currentPath).getParentFile();
		// Deleted from the deepest level up, because File.delete removes only empty directories.
		assertTrue(new File(old, "inner/deep").delete() && new File(old, "inner").delete() && old.delete());
		files.onBackPressed();
		ShadowLooper.idleMainLooper();
		// Back still moves to old even though it is gone, and it shows no rows.
		assertEquals(old.getAbsolutePath(), files.currentPath);
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void showsFileInfo() throws Exception {
		FileMgrActivity files = openFromDownloads("old");
		Dialog actions = actions(files, "old");
		// The share action is hidden for a folder.
		assertEquals(View.GONE, actions.findViewById(R.id.dialog_file_actions_h).getVisibility());
		actions.findViewById(R.id.dialog_file_actions_j).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("名称：old", text(info, R.id.dialog_fileinfo_d));
		// The info dialog shows the name and the absolute saved location.
		assertEquals("保存位置：" + new File(files.currentPath, "old").getAbsolutePath(), text(info, R.id.dialog_fileinfo_e));
	}

	@Test
	public void sharesFile() throws Exception {
		main = startMain();
		main.findViewById(R.id.bottom_tab_button).performClick();
		main.findViewById(R.id.history_tv).performClick();
		BookmarkHistoryMgrActivity mgr = Robolectric.buildActivity(BookmarkHistoryMgrActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		File xml = new File(AppDirectories.getInstance(mgr).filesDir, "marks.xml");
		Files.write(xml.toPath(), "<itemlist/>".getBytes("UTF-8"));
		// The import tab opens a dialog whose dialog_folder_d button starts the file manager.
		mgr.findViewById(R.id.history_tab).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_folder_d).performClick();
		FileMgrActivity files = Robolectric.buildActivity(FileMgrActivity.class,
				shadowOf(mgr).getNextStartedActivityForResult().intent).setup().get();
		actions(files, "marks.xml").findViewById(R.id.dialog_file_actions_h).performClick();
		Intent chooser = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share goes through a chooser that wraps ACTION_SEND with a file URI for the XML.
		assertEquals(Uri.fromFile(xml), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Long-presses the named row and returns the file actions dialog. */
	private Dialog actions(FileMgrActivity files, String name) {
		ListView list = (ListView) files.findViewById(R.id.lv_file_list);
		// Runs pending layout so the row's view exists before it is long-pressed.
		ShadowLooper.idleMainLooper();
		assertTrue(list.getChildAt(row(files, name)).performLongClick());
		return ShadowDialog.getLatestDialog();
	}

	private static int row(FileMgrActivity files, String name) {
		// Returns the index in fileItems, which callers also use as the child index in the list.
		for (int i = 0; i < files.fileItems.size(); i++) {
			if (((FileItem) files.fileItems.get(i)).getName().equals(name)) return i;
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Downloads a file from a page, opens the downloads screen through the download tip and its
	 * file manager button; the download folder then holds the given folders.
	 */
	private FileMgrActivity openFromDownloads(String... folders) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted external storage with registered StatFs figures gives the app an external
		// download folder.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		startServer();
		File served = new File(serverRoot, "files/song.mp3");
		served.getParentFile().mkdirs();
		// 1024 zero bytes, matching the length passed to onDownloadStart.
		Files.write(served.toPath(), new byte[1024]);
		main = startMain();
		String folder = AppConfig.getInstance(main).getDownloadFileDefaultPath(main);
		// The folders are created before the file manager opens, so its first listing includes
		// them.
		for (String name : folders) new File(folder, name).mkdirs();
		shadowOf(WindowTabManager.getInstance(main).getCurrentWebView()).getDownloadListener().onDownloadStart(
				server.url() + "/files/song.mp3", "ua", "", "audio/mpeg", 1024);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_k).performClick();
		// Waits for the finished file and for the activity the main screen starts on completion.
		waitFor(() -> new File(folder, "song.mp3").exists() && shadowOf(main).getNextStartedActivity() != null);
		main.findViewById(R.id.download_tip_button).performClick();
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// On the downloading tab, the left action button opens the file manager.
		screen.findViewById(R.id.btn_action_left).performClick();
		FileMgrActivity files = Robolectric.buildActivity(FileMgrActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The file manager opens in the download folder.
		assertEquals(folder, files.currentPath);
		return files;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}


}
