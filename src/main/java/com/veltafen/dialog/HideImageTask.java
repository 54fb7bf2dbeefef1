/*
 * Timer runs this on its own background thread, so the hiding is handed to the activity's UI
 * thread through HideImageRunnable.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.widget.ImageView;

import java.util.TimerTask;

class HideImageTask extends TimerTask {

	private final Activity activity;
	private final ImageView imageView;

	HideImageTask(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new HideImageRunnable(imageView));
	}

}
