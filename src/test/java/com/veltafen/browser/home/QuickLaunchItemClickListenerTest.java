/*
 * Taps the fifth tile of the quick-launch grid on a started MainActivity and checks that its site
 * loads into the current window without opening a new one. The position is passed both as the
 * child view and as the index, and idling the main looper runs the posted load.
 */
package com.veltafen.browser.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.multiplewindow.WindowTabManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tapping a tile of the main screen's quick-launch grid.
 */
public class QuickLaunchItemClickListenerTest extends BrowserTestCase {
	@Test
	public void tapOpensTheTileSiteInCurrentWindow() {
		MainActivity main = startMain();
		GridView grid = (GridView) main.findViewById(R.id.quick_launch_grid);
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		ShadowLooper.idleMainLooper();
		WindowTabManager windows = WindowTabManager.getInstance(main);
		assertEquals(1, windows.getTabs().size());
		WebView page = windows.getCurrentWebView();
		assertEquals("http://m.taobao.com/", shadowOf(page).getLastLoadedUrl());
	}
}
