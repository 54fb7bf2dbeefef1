/*
 * Decodes the image at a file path off the main thread and reports to the activity's
 * resultHandler: what 100 with the decoded text, or 101 with the exception message.
 */
package com.veltafen.zxing.activity;

import android.os.Message;

import com.google.zxing.Result;

final class PickedImageDecodeThread extends Thread {

	final ScanQRCodeActivity activity;
	private final String filePath;

	PickedImageDecodeThread(ScanQRCodeActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	/**
	 * Any exception, including a failed decode, becomes code 101. The message is sent to
	 * resultHandler, so it is handled on the main thread.
	 */
	public void run() {
		Message msg = activity.resultHandler.obtainMessage();
		try {
			Result result = activity.decodeQrFromFile(filePath);
			msg.what = 100; // 在 ResultHandler 中处理
			// A null result would throw here, so it too ends as 101, and the message text may then
			// be null.
			msg.obj = result.getText();
		} catch (Exception e) {
			msg.what = 101; // 在 ResultHandler 中处理
			msg.obj = e.getMessage();
		}
		msg.sendToTarget();
	}
}
