/*
 * Runs the blocking download off the main thread and posts the result through the activity's
 * handler.
 */
package com.veltafen.browser.activity;

import com.veltafen.dialog.NetworkUtils;

/**
 * Downloads the raw page at url and hands the text to the activity's loader as message 0. Any
 * failure (including a missing url) sends an empty string, which leaves the view blank.
 */
class SourceFetchThread extends Thread {
	final ViewSourceCodeActivity activity;
	private final String url;

	SourceFetchThread(ViewSourceCodeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		// Blocks this thread until the request ends, so the thread must be begun with start(), not
		// run().
		String text = NetworkUtils.httpGet(url);
		activity.loader.obtainMessage(0, text == null ? "" : text).sendToTarget();
	}
}
