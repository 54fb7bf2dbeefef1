/*
 * Runs a scan loop on the thread that creates it. The loop requests one preview frame as DECODE,
 * decodes it on a new DecodeThread with the shared reader, then either requests another frame on
 * DECODE_FAILED or, on DECODE_SUCCEEDED, gives the Result to the activity and stops asking. A new
 * frame is requested only after the previous one is answered, so only one frame is in flight at a
 * time. quit sets running to false and empties the queue.
 */
package com.veltafen.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.veltafen.browser.R;
import com.veltafen.zxing.activity.ScanQRCodeActivity;
import com.veltafen.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Drives scanning on the main thread: asks the camera for one preview frame, decodes it on a
 * DecodeThread, then either hands the result to the activity or asks for the next frame. After a
 * result, scanning waits until R.id.restart_preview arrives.
 */
public final class CaptureHandler extends Handler {

	/** A preview frame: obj is the NV21 data, arg1 and arg2 the width and height. */
	static final int DECODE = 1;
	/** obj is the decoded Result. */
	static final int DECODE_SUCCEEDED = 2;
	/**
	 * The handler answers this by asking for the next frame.
	 */
	static final int DECODE_FAILED = 3;

	private final ScanQRCodeActivity activity;
	/** Shared by the decode threads; only one frame is decoded at a time. */
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	public CaptureHandler(ScanQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		// A null character set leaves this hint out of the reader's hints.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		// Scanning starts as soon as the handler is made, so CameraManager.init and openCamera
		// must have run first; otherwise the frame request does nothing.
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// A decode thread may still report after quit(); that result is dropped.
		if (!running) {
			return;
		}
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == DECODE) {
			new DecodeThread(this, reader, (byte[]) message.obj, message.arg1, message.arg2)
					.start();
		} else if (message.what == DECODE_SUCCEEDED) {
			activity.handleDecodeResult((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.get().requestPreviewFrame(this, DECODE);
		}
	}

	private void restartPreviewAndDecode() {
		// The preview is started first because requestPreviewFrame is ignored unless the preview
		// is running.
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(this, DECODE);
		activity.drawViewfinder();
	}

	/** Stops scanning; pending frames and results are discarded. */
	public void quit() {
		running = false;
		removeCallbacksAndMessages(null);
	}
}
