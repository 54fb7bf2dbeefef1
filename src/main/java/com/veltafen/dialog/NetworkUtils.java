/*
 * Static helpers built on ConnectivityManager and HttpURLConnection. Both HTTP calls open their
 * connection through openGet with the same timeouts and disconnect in finally, returning null or
 * -1 instead of throwing.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and the two plain HTTP GETs the app makes outside the WebView: a reply body as
 * text, and the Content-Length of a file. Both block, so they run off the UI thread.
 */
public class NetworkUtils {

	/**
	 * 5 s to connect and 10 s per read, so a slow server makes the call fail rather than hang.
	 */
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 10 * 1000;

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs url and returns the body decoded by the charset that the Content-Type names, else
	 * UTF-8, or null on any failure (including an HTTP error status, whose body is not read).
	 */
	public static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openGet(url);
			String charset = "UTF-8";
			String contentType = conn.getContentType();
			// For text/html; charset="GBK" the text after charset= is "GBK" with its quotes, and
			// removing the quotes and trimming gives GBK.
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8)
						.replace("\"", "").trim();
			}
			// getInputStream throws for an error status such as 404, and the catch turns that into
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GETs url for its headers only and returns the Content-Length in bytes, or -1 when the
	 * server does not send one, answers with an error status, or cannot be reached.
	 */
	public static long getContentLength(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openGet(url);
			// getResponseCode sends the request; an error status returns -1 before any header
			// value is read.
			if (conn.getResponseCode() >= 400) {
				return -1;
			}
			// HttpURLConnection itself gives -1 when no Content-Length header came.
			return conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Configures but does not connect; the first call that needs the reply sends the request.
	 */
	private static HttpURLConnection openGet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		return conn;
	}
}
