/*
 * Drives MainActivity's key handling with press, which sends a down and an up for one key and then
 * idles the main looper. The back key first hides open layers such as the bottom menu. With no
 * layer open, a first press only warns and sets home.backPressedOnce, which clears by itself after
 * a while. A second press while the flag is set finishes the activity.
 */
package com.veltafen.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.browser.BrowserTestCase;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The back and menu keys on the main screen. */
public class MainActivityCallbackTest extends BrowserTestCase {
	MainActivity main;

	private void press(int key) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		ShadowLooper.idleMainLooper();
	}


	@Test
	public void backClosesOpenLayersThenExitsOnSecondPressWithinThreeSeconds() throws Exception {
		main = startMain();
		BrowserHomeFragment home = (BrowserHomeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.fl_slidingmenu_main);
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, home.ll_Pager.getVisibility());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, home.ll_Pager.getVisibility());
		assertFalse(main.isFinishing());

		press(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", toastText());
		assertFalse(main.isFinishing());
		// Waits in real time, up to ten seconds, for the flag to clear by itself.
		long deadline = System.currentTimeMillis() + 10000;
		while (home.backPressedOnce && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// Once the three seconds are over a press only warns again.
		ShadowToast.reset();
		press(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", toastText());
		assertFalse(main.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}
}
