/*
 * Posts itself to the main looper with a delay of 5 * 60 * 1000 = 300000 ms. onActivity removes
 * any pending post before adding a new one, so only one is ever waiting. shutdown removes it;
 * without that call, the activity is finished when the delay runs out.
 */
package com.veltafen.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so an idle camera does not stay on.
 * The countdown starts when the timer is made and restarts on each onActivity().
 */
public final class InactivityTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
