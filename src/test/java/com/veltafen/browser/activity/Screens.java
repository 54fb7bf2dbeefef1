/*
 * Reaches the game channel the way a user would, through the left sliding menu, and returns the
 * recorded for-result request so the caller can build the channel from its intent.
 */
package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltafen.browser.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;

/** Small helpers shared by the screen tests. */
public class Screens {

	/**
	 * Opens the left menu from the title bar and taps its "+", which opens the game channel once
	 * the menu has closed; returns that request (500, from the navigation fragment).
	 */
	public static ShadowActivity.IntentForResult openGameChannel(MainActivity main) {
		main.findViewById(R.id.top_menu_button).performClick();
		// Each wait advances the main looper by 300 ms of virtual time so the menu has finished
		// opening or closing. The channel starts only after the close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.navigationFragment.getView().findViewById(R.id.nav_back_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GameChannelActivity.class.getName(), request.intent.getComponent().getClassName());
		return request;
	}
}
