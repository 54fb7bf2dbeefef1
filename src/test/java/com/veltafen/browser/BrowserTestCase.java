package com.veltafen.browser;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests. Robolectric keeps static fields between tests, so the app's singletons,
 * which hold the previous test's context and files, are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestCase {
	private static final String[] SINGLETONS = {
		"com.veltafen.browser.database.AppDatabaseHelper:instance",
		"com.veltafen.browser.download.DownloadDbHelper:instance",
		"com.veltafen.browser.download.DownloadManager:instance",
		"com.veltafen.browser.utils.AppConfig:instance",
		"com.veltafen.browser.utils.AppDirectories:instance",
		"com.veltafen.browser.utils.RecordStore:instance",
		"com.veltafen.browser.utils.GameRankParser:instance",
		"com.veltafen.browser.update.UpdateChecker:instance",
		"com.veltafen.browser.multiplewindow.WindowManager2:instance",
		"com.veltafen.zxing.camera.CameraManager:cameraManager",
	};

	@After
	public void resetSingletons() throws Exception {
		for (String entry : SINGLETONS) {
			String[] parts = entry.split(":");
			ReflectionHelpers.setStaticField(Class.forName(parts[0]), parts[1], null);
		}
		ImageLoader.getInstance().destroy();
	}
}
