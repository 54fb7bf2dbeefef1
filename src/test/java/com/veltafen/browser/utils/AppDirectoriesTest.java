package com.veltafen.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class AppDirectoriesTest extends BrowserTestCase {
	@Test
	public void createsEveryFolderOnFirstUse() {
		AppDirectories dirs = AppDirectories.getInstance(RuntimeEnvironment.getApplication());
		String[] folders = { dirs.filesDir, dirs.tempDir, dirs.downloadDir, dirs.disusedDir, dirs.imageDir,
				dirs.screenshotDir, dirs.bookmarkIconDir, dirs.quickLaunchIconDir, dirs.gameIconDir,
				dirs.webHistoryIconDir, new File(dirs.logoPath).getParent(), new File(dirs.cacheFile).getParent() };
		for (String folder : folders) {
			assertTrue(folder, new File(folder).isDirectory());
		}
	}
}
