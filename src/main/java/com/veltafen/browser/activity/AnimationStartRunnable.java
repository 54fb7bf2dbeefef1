/*
 * Runnable that starts the given AnimationDrawable when run, unless it is already running; the
 * stored activity is not read here.
 */
package com.veltafen.browser.activity;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable implements Runnable
{
	final ViewSourceCodeActivity activity;
	private final AnimationDrawable animation;

	AnimationStartRunnable(ViewSourceCodeActivity activity, AnimationDrawable animation)
	{
		super();
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void run()
	{
		if (!animation.isRunning()){
			animation.start();
		}
	}
}
