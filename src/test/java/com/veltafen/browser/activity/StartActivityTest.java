/*
 * Tests the launch flow. On first use the start screen shows its view, marks first use as done,
 * starts HandleGameResService and creates both databases. After a delay it opens the guide, whose
 * start button broadcasts a launcher shortcut and opens the main screen. On later runs, whether
 * the start screen's view shows depends on how long ago it was last shown. The next screen is
 * started from a timer thread, so next polls for it while idling the main looper.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.HandleGameResService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's start screen, the first run's guide and the later runs. */
public class StartActivityTest extends BrowserTestCase {
	Application app = RuntimeEnvironment.getApplication();

	/** The next screen the activity opens; the start screen opens it from a timer thread. */
	private static Intent next(Activity activity, long waitMillis) throws InterruptedException {
		// The started queue is checked before the deadline, so a wait of 0 still returns an intent
		// that is already there. The result is null if none arrives in time.
		long deadline = System.currentTimeMillis() + waitMillis;
		Intent next;
		while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return next;
	}

	private int shortcuts() {
		int count = 0;
		for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
			// Only launcher INSTALL_SHORTCUT broadcasts are counted.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void firstRunShowsLoadingThenGuideThenMain() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// One child in the content view means the splash layout is shown.
		assertEquals(1, ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildCount());
		assertFalse(AppConfig.getInstance(app).isFirstUse());
		assertEquals(HandleGameResService.class.getName(),
				Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(app.getDatabasePath("appData.db").exists());
		assertTrue(app.getDatabasePath("UUDownload.db").exists());

		Intent guideIntent = next(start, 5000);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(start.isFinishing());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_view_pager_main);
		assertEquals(3, pages.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_main);
		// On the last of the three pages, the third dot uses the focused drawable and the first
		// dot the normal one.
		pages.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.guide_dot_focused,
				Shadows.shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.guide_dot_normal,
				Shadows.shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		guide.findViewById(R.id.guide_start_button).performClick();
		assertEquals(1, shortcuts());
		assertEquals(MainActivity.class.getName(), next(guide, 0).getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The shortcut is made once only.
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.vp_view_pager_main)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.guide_start_button).performClick();
		assertEquals(1, shortcuts());
	}

	@Test
	public void laterRunsOpenMainDirectlyOrAfterSplash() throws Exception {
		AppConfig settings = AppConfig.getInstance(app);
		settings.setFirstUse(false);
		// Last shown an hour ago: no splash view, and main opens at once.
		settings.setShowStartActivity(System.currentTimeMillis() - 3600000L);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(0, ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildCount());
		assertEquals(MainActivity.class.getName(), next(start, 0).getComponent().getClassName());
		assertTrue(start.isFinishing());

		// Three hours ago: the splash shows again and the stored time is reset to now, checked to
		// within a minute. Main then opens after the delay, and no service is started on a later
		// run.
		settings.setShowStartActivity(System.currentTimeMillis() - 3 * 3600000L);
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(1, ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildCount());
		assertTrue(System.currentTimeMillis() - settings.getShowStartActivity() < 60000L);
		assertEquals(MainActivity.class.getName(), next(start, 5000).getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertNull(Shadows.shadowOf(app).getNextStartedService());
	}
}
