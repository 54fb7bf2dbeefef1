package com.veltafen.zxing.decoding;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes one camera preview frame off the main thread and reports DECODE_SUCCEEDED (with the
 * Result) or DECODE_FAILED to the CaptureHandler.
 */
final class DecodeThread extends Thread {

	private final CaptureHandler handler;
	private final MultiFormatReader reader;
	private final byte[] data;
	private final int width;
	private final int height;

	DecodeThread(CaptureHandler handler, MultiFormatReader reader, byte[] data, int width,
			int height) {
		this.handler = handler;
		this.reader = reader;
		this.data = data;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		Result result = null;
		// The luminance plane of an NV21 frame is its first width x height bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame.
		} finally {
			reader.reset();
		}
		if (result != null) {
			handler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			handler.obtainMessage(CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
