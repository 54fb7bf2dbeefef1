/*
 * Checks the sliding navigation menu of a started MainActivity: opening it by button or by a swipe
 * from the left edge, and what its tab links, game groups and icon do. Each click idles the main
 * looper for one second, so the menu's open or close animation and any load queued behind it have
 * run. lastLoaded reads the current tab's shadow WebView, so a link counts as followed once its
 * URL reaches that view.
 */
package com.veltafen.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.GameChannelActivity;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.utils.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The left navigation menu: opening it and the links it holds. */
public class NavigationFragmentTest extends BrowserTestCase {
	MainActivity main;

	private void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private String lastLoaded() {
		BrowserHomeFragment home = (BrowserHomeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.fl_slidingmenu_main);
		return Shadows.shadowOf(home.tabManager.getCurrentWebView()).getLastLoadedUrl();
	}

	private void swipeFromLeftEdge() {
		View screen = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The drag starts 5 px from the left edge and moves 25 px per step to 255 px, in ten steps
		// 20 ms apart.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		for (int i = 1; i <= 10; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 5 + 25 * i, 200, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 255, 200, 0));
		idle();
	}

	@Test
	public void menuButtonOpensMenuAndTabLinkLoadsOnceItCloses() {
		main = startMain();
		click(R.id.top_menu_button);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		click(R.id.nav_rank_page);
		// The tab link closes the menu, and its load reaches the current tab.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("http://m.mobilegames.example/rank/", lastLoaded());
	}

	@Test
	public void gameGroupsOpenOneAtATimeAndTheirLinksLoad() {
		main = startMain();
		click(R.id.top_menu_button);
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.list_view);
		// Positions are flat list positions: with all groups collapsed, 1 is group 1 and 0 is
		// group 0, and expanding group 0 leaves only that group open.
		groups.performItemClick(null, 1, 1);
		groups.performItemClick(null, 0, 0);
		assertTrue(groups.isGroupExpanded(0));
		assertFalse(groups.isGroupExpanded(1));
		// Row 2 is the group's second link, its news page.
		groups.performItemClick(null, 2, 1);
		idle();
		assertEquals("http://sklr.sitehub.example/m/n/", lastLoaded());
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void edgeSwipeOpensMenuOnlyWhenSettingAllows() {
		main = startMain();
		swipeFromLeftEdge();
		assertTrue(main.getSlidingMenu().isMenuShowing());

		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setScrollSlidingMenuByGesture(false);
		// A new activity is started after the setting is turned off; with it, the same swipe
		// leaves the menu closed.
		main = startMain();
		swipeFromLeftEdge();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void menuIconOpensGameChannelAfterMenuCloses() {
		main = startMain();
		click(R.id.top_menu_button);
		click(R.id.nav_back_button);
		ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GameChannelActivity.class.getName(), next.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, because a request started from a fragment carries the
		// fragment's index in the upper bits.
		assertEquals(500, next.requestCode & 0xffff);
	}
}
