/*
 * Clears the image's animation, then sets it GONE so it stops taking layout space.
 */
package com.veltafen.dialog;

import android.view.View;
import android.widget.ImageView;

class HideImageRunnable implements Runnable {

	private final ImageView imageView;

	HideImageRunnable(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void run() {
		imageView.clearAnimation();
		imageView.setVisibility(View.GONE);
	}

}
