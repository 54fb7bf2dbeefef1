/*
 * Shared base for Robolectric tests of the app. Its helpers start the main screen as a returning
 * user, poll while running the main looper, read toast text and detect background threads.
 * startServer serves a temporary copy of stubs/data and publishes the server's address in a system
 * property. After each test, resetSingletons stops that server, clears the property, nulls each
 * listed static field by reflection and destroys the image loader, so the next test builds
 * everything against its own context.
 */
package com.veltafen.browser;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.activity.StartActivity;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.stub.StubServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Base of the app's tests. Robolectric keeps static fields between tests, so the app's singletons,
 * which hold the previous test's context and files, are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestCase {
	/**
	 * Each entry is a class name and a static field name separated by a colon. resetSingletons
	 * splits on the colon and sets that field to null, so a new singleton that is not listed here
	 * carries over into the next test.
	 */
	private static final String[] SINGLETONS = {
		"com.veltafen.browser.database.AppDatabaseHelper:instance",
		"com.veltafen.browser.download.DownloadDbHelper:instance",
		"com.veltafen.browser.download.DownloadManager:instance",
		"com.veltafen.browser.utils.AppConfig:instance",
		"com.veltafen.browser.utils.AppDirectories:instance",
		"com.veltafen.browser.utils.RecordStore:instance",
		"com.veltafen.browser.utils.GameRankParser:instance",
		"com.veltafen.browser.update.UpdateChecker:instance",
		"com.veltafen.browser.multiplewindow.WindowTabManager:instance",
		"com.veltafen.zxing.camera.CameraManager:cameraManager",
	};

	/**
	 * Starts the app as a later run does (first use and the recent splash already recorded):
	 * StartActivity opens MainActivity, which is then created, started and resumed.
	 */
	protected MainActivity startMain() {
		AppConfig settings = AppConfig.getInstance(RuntimeEnvironment.getApplication());
		// Both settings must be written before StartActivity is built, because its setup decides
		// the next screen.
		settings.setFirstUse(false);
		settings.setShowStartActivity(System.currentTimeMillis());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// StartActivity only records the intent it starts. The test builds MainActivity from that
		// intent by hand, because Robolectric does not launch started activities itself.
		Intent next = org.robolectric.Shadows.shadowOf(start).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs posted main-thread work so that the returned activity has finished its startup
		// callbacks.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Polls until done, running the main looper meanwhile, for up to 10 s. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is measured in wall-clock time. A supplier that never becomes true fails
		// with "timed out" after about 10 s instead of hanging.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Idling on each turn lets callbacks posted from background threads run, which is
			// often what makes done true. The 20 ms sleep gives those threads time to progress.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The text of the latest toast (ToastUtil's custom view), or null when none was shown. */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Assumes the toast's view is a ViewGroup whose first child is a TextView. A toast built
		// any other way would fail this cast.
		return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
	}

	/** Whether a thread that is not among those given has code of the named class on its stack. */
	protected static boolean runs(Set<Thread> others, String className) {
		// Callers take a snapshot of the threads before an action and pass it here, so only
		// threads started afterwards are checked. The class name must match a frame exactly, so
		// nested or anonymous classes, whose names carry a $ suffix, do not match.
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> !others.contains(e.getKey())
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(className)));
	}

	/** The stand-in server, once a test has started it, and the folder it serves. */
	protected StubServer server;
	protected File serverRoot;

	/**
	 * Starts the stand-in server on a copy of stubs/data and points the app's vendor addresses at
	 * it; the test may change the copy.
	 */
	protected StubServer startServer() throws IOException {
		// Each call gets a fresh temporary directory, so a test can edit the served files without
		// touching stubs/data or affecting other tests.
		Path root = Files.createTempDirectory("stubdata");
		Path data = Paths.get("stubs", "data");
		try (Stream<Path> files = Files.walk(data)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				// Relativizing against stubs/data and resolving the result rebuilds the same tree
				// under root. Files.walk lists a directory before its contents, so parent folders
				// exist before their files are copied.
				Path to = root.resolve(data.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		serverRoot = root.toFile();
		server = new StubServer(serverRoot);
		// resetSingletons clears this property again after stopping the server.
		System.setProperty("veltafen.server", server.url());
		return server;
	}

	@After
	public void resetSingletons() throws Exception {
		// Only startServer sets server, so tests that never started one skip the stop and the
		// property clearing.
		if (server != null) {
			server.stop();
			System.clearProperty("veltafen.server");
		}
		for (String entry : SINGLETONS) {
			String[] parts = entry.split(":");
			ReflectionHelpers.setStaticField(Class.forName(parts[0]), parts[1], null);
		}
		// ImageLoader keeps its own static instance outside SINGLETONS. Destroying it drops its
		// configuration, so the next test can initialise it again.
		ImageLoader.getInstance().destroy();
	}
}
