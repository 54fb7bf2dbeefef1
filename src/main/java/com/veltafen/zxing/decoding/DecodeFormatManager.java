/*
 * Holds three fixed groups of zxing formats: nine 1D formats, QR Code, and Data Matrix. The
 * Vectors are static and shared, so an add or remove on one is seen by every user.
 */
package com.veltafen.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Vector;

/**
 * The barcode formats the scanner looks for, in groups the activity adds together.
 */
public final class DecodeFormatManager {

	public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<BarcodeFormat>(
			Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

	public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(
			Arrays.asList(BarcodeFormat.QR_CODE));

	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(
			Arrays.asList(BarcodeFormat.DATA_MATRIX));
}
