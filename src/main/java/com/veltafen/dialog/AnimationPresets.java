/*
 * Lazily built singleton holding four TranslateAnimation objects. Callers get these shared
 * instances rather than new ones, so the same Animation object may run on more than one view.
 */
package com.veltafen.dialog;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shared slide animations for the home screen's bars and panels: in and out through the top
 * edge or the bottom edge, each moving the view by its own height.
 */
public class AnimationPresets {
	private static AnimationPresets instance = null;
	private static final long DURATION = 250;

	public final Animation topIn;
	public final Animation topOut;
	public final Animation bottomIn;
	public final Animation bottomOut;

	private AnimationPresets() {
		// topIn starts one view height above its place (-1) and ends in place (0); bottomOut ends
		// one height below.
		topIn = slide(-1.0f, 0.0f);
		topOut = slide(0.0f, -1.0f);
		bottomIn = slide(1.0f, 0.0f);
		bottomOut = slide(0.0f, 1.0f);
	}

	public static synchronized AnimationPresets getInstance() {
		if (instance == null) {
			instance = new AnimationPresets();
		}
		return instance;
	}

	/**
	 * Vertical move between two multiples of the view's own height (0 = in place).
	 */
	private static Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
