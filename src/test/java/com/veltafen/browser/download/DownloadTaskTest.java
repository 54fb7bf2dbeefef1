/*
 * Drives the download flow end to end through a started MainActivity. Each test writes a file
 * under serverRoot with serve, hands its URL to the current WebView's download listener and
 * confirms the prompt dialog. It then polls with waitFor until a notification, the downloaded file
 * or a started viewer activity appears, because the download completes asynchronously. The
 * server's throttle is shared state: slowing it keeps the first download running long enough for
 * its notification to be seen, and setting it back to zero lets the download finish.
 */
package com.veltafen.browser.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.DownloadActivity;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

public class DownloadTaskTest extends BrowserTestCase {

	@Test
	public void downloadsFileFromPage() throws Exception {
		startServer();
		byte[] body = serve("song.mp3", 100 * 1024);
		// The throttle is set before the download starts, so the transfer is still running when
		// the notification is counted below.
		server.throttle = 50 * 1024;
		MainActivity main = startMain();
		android.webkit.WebView webView = WindowTabManager.getInstance(main).getCurrentWebView();
		shadowOf(webView).getDownloadListener().onDownloadStart(server.url() + "/files/song.mp3",
				"ua", "attachment; filename=song.mp3", "audio/mpeg", body.length);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt's confirm button starts the task; idling the main looper then runs whatever
		// the click posted.
		prompt.findViewById(R.id.dialog_download_k).performClick();
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected while the download is in progress; waitFor polls
		// because the result arrives asynchronously.
		waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		// Tapping the notification opens the downloads screen.
		Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(DownloadActivity.class.getName(), tap.getComponent().getClassName());
		// Lifting the throttle lets the remaining bytes through so the task can finish.
		server.throttle = 0;
		File done = new File(AppConfig.getInstance(main).getDownloadFileDefaultPath(main), "song.mp3");
		Intent[] open = new Intent[1];
		// The one-element array lets the lambda pass the started Intent out. The viewer opening is
		// the sign that the download is complete, so the file bytes are compared only after it.
		waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertArrayEquals(body, Files.readAllBytes(done.toPath()));
		assertEquals(Intent.ACTION_VIEW, open[0].getAction());
		assertEquals("audio/mpeg", open[0].getType());
		// The progress notification is removed once the file is done.
		waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void downloadsPageFileOfUnknownLength() throws Exception {
		startServer();
		MainActivity main = startMain();
		// The page gave no length (-1); the whole file still arrives.
		byte[] body = serve("doc.pdf", 5000);
		shadowOf(WindowTabManager.getInstance(main).getCurrentWebView()).getDownloadListener().onDownloadStart(
				server.url() + "/files/doc.pdf", "ua", "", "application/pdf", -1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_k).performClick();
		File done = new File(AppConfig.getInstance(main).getDownloadFileDefaultPath(main), "doc.pdf");
		waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
		assertArrayEquals(body, Files.readAllBytes(done.toPath()));
	}

	@Test
	public void finishedDownloadLeavesRoomForNextOne() throws Exception {
		startServer();
		MainActivity main = startMain();
		// With the task limit at 1, the second download can be started only after the first one
		// has freed its slot.
		main.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("downloadFileMaxTaskCount", 1).commit();
		for (String name : new String[] { "a.pdf", "b.pdf" }) {
			// Polling isFull at the top of each pass makes the second pass wait until the first
			// download has left the manager.
			waitFor(() -> !DownloadManager.getInstance(main).isFull());
			serve(name, 5000);
			shadowOf(WindowTabManager.getInstance(main).getCurrentWebView()).getDownloadListener().onDownloadStart(
					server.url() + "/files/" + name, "ua", "", "application/pdf", 5000);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_k).performClick();
			File done = new File(AppConfig.getInstance(main).getDownloadFileDefaultPath(main), name);
			waitFor(() -> done.exists());
		}
	}

	private byte[] serve(String name, int size) throws Exception {
		byte[] body = new byte[size];
		// Each byte holds the low byte of its index (0, 1, ..., 255, then 0 again at index 256),
		// so a dropped or misplaced chunk changes the compared bytes.
		for (int i = 0; i < body.length; i++) body[i] = (byte) i;
		File served = new File(serverRoot, "files/" + name);
		// mkdirs creates the files directory on first use; the file sits at the same relative path
		// the tests request after the server URL.
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), body);
		return body;
	}

}
