/*
 * Tests the update check the main screen runs after it starts. Before each start, a test sets
 * AppConfig's last-check and update-later times, then watches dialogs, the download folder and the
 * check thread. startWithLastCheck records the latest dialog in before, so awaitUpdateDialog
 * accepts only a newer update dialog. Its due flag decides whether to wait until the check
 * rewrites the last-check time, or to assert that the time stays unchanged. The thread set is
 * taken before the start so that runs can tell when the check thread has ended.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check the main screen runs 1.5 s after it starts, against the stand-in server
 * (versionCode 2 against the installed 1).
 */
public class UpdateCheckRunnableTest extends BrowserTestCase {
	private static final long DAY = DateUtils.DAY_IN_MILLIS;
	/**
	 * The same singleton the app uses, so values written here are the ones the check reads.
	 */
	private final AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());

	private static boolean isUpdateDialog(Dialog dialog) {
		// The update dialog is recognised by its download button view, dialog_upgrade_h.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_upgrade_h) != null;
	}

	/**
	 * Starts the app with the last check that long ago and waits 1.5 s; when the check is due,
	 * waits until it has run too.
	 */
	private void startWithLastCheck(long ago, boolean due) throws InterruptedException {
		long lastCheck = System.currentTimeMillis() - ago;
		config.setLastCheckUpdate(lastCheck);
		// Keeps the set-default-browser dialog from appearing, so any new dialog must come from
		// the update check.
		config.setShowSetDefaultBrowserDialog(false);
		// Remembers the newest dialog before starting, so an update dialog from an earlier start
		// is not taken for a new one.
		before = ShadowDialog.getLatestDialog();
		startMain();
		// Advances the main looper clock past the 1.5 s delay so the posted check starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		if (due) {
			// The check runs on its own thread; a changed last-check time shows it has run.
			waitFor(() -> config.getLastCheckUpdate() != lastCheck);
		} else {
			// When the check is not due, 300 ms of real time passes, and an unchanged last-check
			// time shows no check ran.
			Thread.sleep(300);
			assertEquals(lastCheck, config.getLastCheckUpdate());
		}
	}

	private Dialog before;

	private Dialog awaitUpdateDialog() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != before && isUpdateDialog(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionAtStartPromptsAndDownloads() throws Exception {
		startServer();
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		startWithLastCheck(3 * DAY, true);
		Dialog dialog = awaitUpdateDialog();
		assertEquals("最新版本：1.1", ((TextView) dialog.findViewById(R.id.dialog_upgrade_f)).getText().toString());
		assertEquals("修复若干问题\n提升浏览速度", ((TextView) dialog.findViewById(R.id.dialog_upgrade_e)).getText().toString());
		// dialog_upgrade_h downloads, while dialog_upgrade_i puts the prompt off.
		dialog.findViewById(R.id.dialog_upgrade_h).performClick();
		byte[] apk = Files.readAllBytes(new File(serverRoot, "uu/uubrowser.apk").toPath());
		File folder = new File(config.getDownloadFileDefaultPath(RuntimeEnvironment.getApplication()));
		waitFor(() -> {
			// The download counts as done when exactly one UUbrowser*.apk file is in the folder
			// and it has the served file's length.
			File[] done = folder.listFiles((dir, name) -> name.startsWith("UUbrowser") && name.endsWith(".apk"));
			return done != null && done.length == 1 && done[0].length() == apk.length;
		});
		// The check thread must end once the download has been handed off.
		waitFor(() -> !runs(threads, UpdateCheckRunnable.class.getName()));
	}

	@Test
	public void theCheckThreadEndsWhenThePromptIsPutOffOrThereIsNoUpdate() throws Exception {
		startServer();
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		startWithLastCheck(3 * DAY, true);
		awaitUpdateDialog().findViewById(R.id.dialog_upgrade_i).performClick();
		waitFor(() -> !runs(threads, UpdateCheckRunnable.class.getName()));
		File info = new File(serverRoot, "download/uu/updateinfo.xml");
		String xml = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8);
		// Setting versionCode to 1 makes the server report the installed version, so the second
		// check finds no update; its thread must still end.
		Files.write(info.toPath(), xml.replace("<versionCode>2<", "<versionCode>1<").getBytes(StandardCharsets.UTF_8));
		startWithLastCheck(3 * DAY, true);
		waitFor(() -> !runs(threads, UpdateCheckRunnable.class.getName()));
	}

	@Test
	public void promptRulesByDates() throws Exception {
		startServer();
		// Due only once more than one whole day has passed since the last check.
		startWithLastCheck(2 * DAY - 60000, false);
		// The first-show flag prompts; "later" records when the dialog was built.
		long shown = System.currentTimeMillis();
		// Two days plus a minute is more than one whole day, so this start runs the check.
		startWithLastCheck(2 * DAY + 60000, true);
		Dialog dialog = awaitUpdateDialog();
		dialog.findViewById(R.id.dialog_upgrade_i).performClick();
		long later = config.getUpdateLater();
		// "Later" is stamped between the moment just before the start and now.
		assertTrue(later >= shown && later <= System.currentTimeMillis());
		// Without the flag, only a week after the last prompt prompts again.
		config.setUpdateLater(System.currentTimeMillis() - 6 * DAY);
		startWithLastCheck(3 * DAY, true);
		// Six days is less than a week, so after 500 ms no new dialog has appeared.
		Thread.sleep(500);
		assertSame(before, ShadowDialog.getLatestDialog());
		// Eight days is more than a week, so the prompt shows again.
		config.setUpdateLater(System.currentTimeMillis() - 8 * DAY);
		startWithLastCheck(3 * DAY, true);
		awaitUpdateDialog();
	}
}
