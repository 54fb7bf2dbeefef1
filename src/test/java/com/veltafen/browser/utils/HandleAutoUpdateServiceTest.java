/*
 * Checks the auto-update path from app start to an installable package. setNetwork fakes the
 * active connection. startedServiceAtStart starts the server and the main screen, idles so the
 * update check runs, and returns the next started service. The tests then build
 * HandleAutoUpdateService from that same Intent and poll with waitFor, because its download and
 * stopSelf happen asynchronously. The served update info and package are files on disk that a test
 * may change.
 */
package com.veltafen.browser.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.veltafen.browser.BrowserTestCase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Auto-update on Wi-Fi: the main screen's due update check starts the service, which fetches the
 * APK from the stand-in server and posts notification 100 that opens it.
 */
public class HandleAutoUpdateServiceTest extends BrowserTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Makes the active network connected and of the given type. */
	static void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The type argument selects Wi-Fi or mobile; the network is reported with subtype 0,
		// available and connected.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the app with an update check due and returns the service it started, if any. */
	private Intent startedServiceAtStart() throws Exception {
		startServer();
		// The default-browser dialog is turned off before startMain, so no dialog for it opens at
		// start.
		AppConfig.getInstance(app).setShowSetDefaultBrowserDialog(false);
		startMain();
		// Idles 1.5 seconds of main-looper time so the start-up update check has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Returns null when no service was started, which the mobile-data test asserts.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void onWifiDownloadsTheApkAndNotifiesToInstallIt() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Intent started = startedServiceAtStart();
		assertEquals(HandleAutoUpdateService.class.getName(), started.getComponent().getClassName());
		// Under Robolectric, starting a service does not create it, so the test builds the service
		// from the captured Intent and gives it one start command with start id 1.
		HandleAutoUpdateService service = Robolectric.buildService(HandleAutoUpdateService.class, started)
				.create().startCommand(0, 1).get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getNotification(100) != null);
		// The package is saved in the download directory under a name carrying the new version,
		// and its bytes must equal the served file.
		File apk = new File(AppDirectories.getInstance(app).downloadDir, "UUbrowserVersion1.1.apk");
		assertArrayEquals(Files.readAllBytes(new File(serverRoot, "uu/uubrowser.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		Notification notification = shadowOf(manager).getNotification(100);
		// The content intent opens the file with ACTION_VIEW and the package-archive type, which
		// hands it to the system installer.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(apk), open.getData());
		assertEquals("application/vnd.android.package-archive", open.getType());
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void stopsItselfWhenThePackageIsThereOrThereIsNoUpdate() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Intent started = startedServiceAtStart();
		File apk = new File(AppDirectories.getInstance(app).downloadDir, "UUbrowserVersion1.1.apk");
		apk.getParentFile().mkdirs();
		// The package file is placed in advance, so the service finds it already there and stops
		// itself without downloading.
		Files.copy(new File(serverRoot, "uu/uubrowser.apk").toPath(), apk.toPath());
		HandleAutoUpdateService service = Robolectric.buildService(HandleAutoUpdateService.class, started)
				.create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		File info = new File(serverRoot, "download/uu/updateinfo.xml");
		// Lowering versionCode from 2 to 1 in the served update info leaves no newer version, so
		// the second service also stops itself.
		Files.write(info.toPath(), new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8)
				.replace("<versionCode>2<", "<versionCode>1<").getBytes(StandardCharsets.UTF_8));
		HandleAutoUpdateService second = Robolectric.buildService(HandleAutoUpdateService.class, started)
				.create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(second).isStoppedBySelf());
	}

	@Test
	public void onMobileDataNothingIsDownloaded() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		// On mobile data, the start-up check starts no service at all.
		assertNull(startedServiceAtStart());
	}
}
