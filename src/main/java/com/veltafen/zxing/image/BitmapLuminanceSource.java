/*
 * Copies the bitmap's ARGB pixels once, row by row with a stride of width, into an
 * RGBLuminanceSource, and forwards getRow and getMatrix to it. Later changes to the bitmap do not
 * reach the source.
 */
package com.veltafen.zxing.image;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * Gives zxing the grey levels of a bitmap, for decoding a picked image. zxing's
 * RGBLuminanceSource, which is final, turns the bitmap's pixels into them.
 */
public class BitmapLuminanceSource extends LuminanceSource {

	private final RGBLuminanceSource source;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		source = new RGBLuminanceSource(width, height, pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
