/*
 * Draws a scan guide over the whole view: four translucent bands darken everything around a
 * centred square, then a thin green outline marks that square. The square is recomputed from the
 * current width and height on every draw, so it follows size changes without stored state.
 * drawViewfinder only invalidates, which asks for a fresh onDraw.
 */
package com.veltafen.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the camera preview: dims everything outside a centred square and outlines the
 * square the user should hold the code in.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is 3/5 of the shorter side.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		// The one Paint is reused, and the previous draw left it in STROKE style, so the style
		// must be set back to FILL before the dim bands are drawn.
		paint.setStyle(Paint.Style.FILL);
		// Translucent black in ARGB form.
		paint.setColor(0x60000000);
		// The top band, left band, right band and bottom band tile the area outside the square
		// without overlapping, so the dimming is applied exactly once everywhere.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xff00ff00);
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
