/*
 * Callback interface for the life of a single download. It holds no state; each implementer
 * decides what every callback does.
 */
package com.veltafen.browser.download;

/**
 * Callbacks for one download. Sizes are in bytes. Speed is bytes received per elapsed millisecond,
 * as computed by DownloadTask.
 */
public interface DownloadListener {
	
	public abstract void onStart();

	public abstract void onPause(long finishedSize, long totalSize);

	public abstract void onProgress(long finishedSize, long totalSize, long speed);

	public abstract void onFinish(String path);

	public abstract void onError(String msg);

	public abstract void onCancel(String path);
}
