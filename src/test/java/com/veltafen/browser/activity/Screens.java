package com.veltafen.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the screen tests. */
public class Screens {

	/** Polls until done, running the main looper meanwhile, for up to 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/**
	 * Opens the left menu from the title bar and taps its "+", which opens the game channel once
	 * the menu has closed; returns that request (500, from the navigation fragment).
	 */
	public static ShadowActivity.IntentForResult openGameChannel(MainActivity main) {
		main.findViewById(R.id.top_menu_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.navigationFragment.getView().findViewById(R.id.nav_back_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GameChannelActivity.class.getName(), request.intent.getComponent().getClassName());
		return request;
	}

	/** The text of the latest toast; ToastUtil's toasts carry it in a custom view. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
	}
}
