/*
 * Static helpers that read the resources' DisplayMetrics or draw the decor view. Nothing is
 * cached, so each call reflects the current configuration.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screen sizes: dp to pixels, the screen width, and a picture of what an activity shows.
 */
public class DensityUtils {

	/**
	 * Converts dp to whole pixels, rounding: 10dp at density 1.5 gives 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Width of the screen in pixels, in the current orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Draws the activity's whole window (decor view) into a new bitmap that the caller owns and
	 * may recycle. Returns null when the window has no size yet or memory runs out.
	 */
	public static Bitmap captureScreen(Activity activity) {
		try {
			View view = activity.getWindow().getDecorView();
			// Before the first layout the decor view measures 0, a size that createBitmap refuses.
			if (view.getWidth() <= 0 || view.getHeight() <= 0) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
