/*
 * Encodes the text with zxing's QRCodeWriter at the requested size, then copies the module matrix
 * into an ARGB pixel array: opaque black for set modules and opaque white elsewhere.
 */
package com.veltafen.zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a QR code for a text as a black-on-white bitmap.
 */
public class QrCodeGenerator {

	/**
	 * Returns a w x h bitmap, or null when the text cannot be encoded.
	 */
	public static Bitmap createBitmap(String text, int w, int h) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		} catch (WriterException e) {
			return null;
		}
		// Row-major with index y * w + x; for example, a 200 x 200 code needs 40000 ints.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
