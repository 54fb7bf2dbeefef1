/*
 * Keeps a process-wide single instance, made by init and returned by get, which returns null until
 * init has run. openCamera opens the camera and starts the preview. requestPreviewFrame arms a
 * one-shot callback, so onPreviewFrame sends one frame per request to the handler; stopPreview and
 * closeCamera disarm it. The previewing flag makes repeated start and stop calls do nothing, and
 * makes frame requests do nothing while the preview is off.
 */
package com.veltafen.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the one camera the scanner uses: opens it onto the preview surface, hands single preview
 * frames to a handler for decoding, and switches the torch.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;
	/** Receives the next preview frame: obj is the NV21 data, arg1/arg2 the preview size. */
	private Handler previewHandler;
	private int previewMessage;

	/** Creates the single instance; the camera itself opens in openCamera. */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera (once) and starts the preview on the given surface.
	 */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			// The preview display is set only on the first open, so later calls with another
			// holder keep the first surface.
			camera.setPreviewDisplay(holder);
		}
		startPreview();
	}

	public void closeCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			// Nulling the field lets the next openCamera open the camera again.
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			// Dropping the handler also keeps a frame already in flight from being delivered.
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * Asks for one preview frame; it arrives at handler as message what.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, size.width, size.height, data)
					.sendToTarget();
			// Cleared after sending, so each request yields at most one message.
			previewHandler = null;
		}
	}

	/** The camera offers the torch flash mode. */
	public boolean hasFlash() {
		if (camera == null) {
			return false;
		}
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		// getSupportedFlashModes returns null when the camera has no flash.
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOnFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOffFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
