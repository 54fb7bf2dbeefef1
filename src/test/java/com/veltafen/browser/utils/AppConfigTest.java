package com.veltafen.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltafen.browser.BrowserTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AppConfigTest extends BrowserTestCase {
	private static AppConfig config() {
		return AppConfig.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void freshInstallDefaults() {
		Context app = RuntimeEnvironment.getApplication();
		AppConfig c = config();
		// Start, main screen and update check on a first run.
		assertTrue(c.isFirstUse());
		assertTrue(c.shouldShowDefaultBrowserDialog());
		assertTrue(c.isFirstShowUpdate());
		assertTrue(c.isFirstStartPushMessage());
		assertFalse(c.isCreateShortCut());
		assertEquals(1, c.getLastShowPage());
		assertEquals(0L, c.getUpdateWebSiteView().longValue());
		assertEquals(0L, c.getLastCheckUpdate());
		assertFalse(c.isFullscreen());
		assertFalse(c.isNightMode());
		assertFalse(c.isIncognito());
		assertEquals("", c.getChannel());
		assertEquals(128, c.getDownloadFileMaxTaskCount());
		assertEquals(AppDirectories.getInstance(app).downloadDir, c.getDownloadFileDefaultPath(app));
		// The values restoreDefaultSettings writes for settings 2 to 11 and the option rows.
		assertTrue(c.isScrollSlidingMenuByGesture());
		assertTrue(c.isSupportPlugin());
		assertTrue(c.isSupportJS());
		assertTrue(c.isADFilter());
		assertFalse(c.isSupportCache());
		assertTrue(c.isSaveFormData());
		assertTrue(c.isSavePassword());
		assertTrue(c.isAllowCookie());
		assertFalse(c.isClearCacheAfterQuit());
		assertTrue(c.isAutoUpdateAtWifi());
		assertEquals(1, c.getDefaultSearchEngine());
		assertEquals(1, c.getZoomMode());
		assertEquals(0, c.getEncodingType());
		assertEquals(0, c.getUserAgent());
	}

	@Test
	public void everySetterIsReadBackUnderItsScreenName() {
		AppConfig c = config();
		c.setFirstUse(false);
		c.setShowSetDefaultBrowserDialog(false);
		c.setFirstShowUpdate(false);
		c.setFirstStartPushMessage(false);
		c.setCreateShortCut(true);
		c.setShowStartActivity(1234L);
		c.setLastShowPage(0);
		c.setUpdateWebSiteView(5678L);
		c.setLastCheckUpdate(91011L);
		c.setUpdateLater(121314L);
		c.setFullscreen(true);
		c.setNightModeEnabled(true);
		c.setIncognito(true);
		c.setChannel("market");
		c.setDownloadFileDefaultPath("/sdcard/mine");
		c.setReceivePushMessage(true);
		c.setScrollSlidingMenuByGesture(false);
		c.setSupportPlugin(false);
		c.setSupportJS(false);
		c.setADFilter(false);
		c.setSupportCache(true);
		c.setSaveFormData(false);
		c.setSavePassword(false);
		c.setAllowCookie(false);
		c.setClearCacheAfterQuit(true);
		c.setAutoUpdateAtWifi(false);
		c.setDefaultSearchEngine(3);
		c.setZoomMode(0);
		c.setEncodingType(4);
		c.setUserAgent(2);

		// A new process reads the same file.
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
		c = config();
		assertFalse(c.isFirstUse());
		assertFalse(c.shouldShowDefaultBrowserDialog());
		assertFalse(c.isFirstShowUpdate());
		assertFalse(c.isFirstStartPushMessage());
		assertTrue(c.isCreateShortCut());
		assertEquals(1234L, c.getShowStartActivity());
		assertEquals(0, c.getLastShowPage());
		assertEquals(5678L, c.getUpdateWebSiteView().longValue());
		assertEquals(91011L, c.getLastCheckUpdate());
		assertEquals(121314L, c.getUpdateLater().longValue());
		assertTrue(c.isFullscreen());
		assertTrue(c.isNightMode());
		assertTrue(c.isIncognito());
		assertEquals("market", c.getChannel());
		assertEquals("/sdcard/mine", c.getDownloadFileDefaultPath(RuntimeEnvironment.getApplication()));
		assertTrue(c.isReceivePushMessage());
		assertFalse(c.isScrollSlidingMenuByGesture());
		assertFalse(c.isSupportPlugin());
		assertFalse(c.isSupportJS());
		assertFalse(c.isADFilter());
		assertTrue(c.isSupportCache());
		assertFalse(c.isSaveFormData());
		assertFalse(c.isSavePassword());
		assertFalse(c.isAllowCookie());
		assertTrue(c.isClearCacheAfterQuit());
		assertFalse(c.isAutoUpdateAtWifi());
		assertEquals(3, c.getDefaultSearchEngine());
		assertEquals(0, c.getZoomMode());
		assertEquals(4, c.getEncodingType());
		assertEquals(2, c.getUserAgent());
	}
}
