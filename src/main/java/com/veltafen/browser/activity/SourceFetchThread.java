package com.veltafen.browser.activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		String text = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The charset named in Content-Type is used, else UTF-8.
			String charset = "UTF-8";
			String contentType = conn.getContentType();
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8)
						.replace("\"", "").trim();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			text = new String(out.toByteArray(), charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loader.obtainMessage(0, text).sendToTarget();
	}
}
