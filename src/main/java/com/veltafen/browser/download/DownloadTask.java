/*
 * Downloads one entry's URL into a .temp file on a worker thread as an AsyncTask, resuming from
 * the entry's finished size. onPreExecute prepares the file on the calling thread; download then
 * records the start, streams the response into the file and reports each step to the manager's
 * listeners for that entry. Database writes are posted to DownloadHandler rather than done here.
 * pauseDownload and cancelDownload only set flags, which the read loop checks once per chunk.
 */
package com.veltafen.browser.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<Void, Long, Void> {

	final DownloadEntry info;
	DownloadManager manager;
	private String tempPath;

	private boolean paused = false;
	private boolean cancelled = false;

	private DownloadHandler handler;
	public DownloadTask(DownloadEntry d, Context c) {
		info = d;
		tempPath = info.getFileDir() + File.separator + info.getFilename() + ".temp";
		manager = DownloadManager.getInstance(c);
		handler = new DownloadHandler(this);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prepareFile();
	}

	private void prepareFile() {
		File temp = new File(tempPath);
		// Runs only when the temp file is missing: it makes the directory, creates an empty file
		// with progress reset to 0, and sizes the file to the total length when that is known. An
		// existing temp file is left as it is, so its earlier bytes stay for resuming.
		if (!temp.exists()) {
			try {
				File dir = new File(info.getFileDir());
				if (!dir.exists())
					dir.mkdirs();
				File file = new File(tempPath);
				if (!file.exists()) {
					file.createNewFile();
					info.setFinishedSize(0);
				}
				RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
				if (info.getTotalSize() > 0)
					randOut.setLength(info.getTotalSize());
				if (randOut != null)
					randOut.close();
			} catch (Exception e) {
				// A failure here only sends onError to listeners; doInBackground still runs
				// afterwards.
				notifyPrepareFailed(e);
			}
		}
	}

	private void notifyPrepareFailed(Exception e) {
		for (DownloadListener listener : manager.getListeners(info)) {
			listener.onError("初始化失败:" + e.getMessage());
		}
	}

	public void pauseDownload() {
		paused = true;
		cancelled = false;
	}
	
	public void cancelDownload() {
		paused = false;
		cancelled = true;
	}
	
	@TargetApi(11)
	public void startDownload() {
		paused = false;
		cancelled = false;
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later, each task gets its own new cached thread pool, so tasks run in
			// parallel.
			executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			execute();
		}
	}

	protected Void download(Void... params) {
		info.setDownloadState("downloading");
		
		// A positive finished size means a row already exists and is updated; otherwise a new row
		// is inserted and gets its id from the DAO. Both writes happen later, on the main thread.
		if (info.getFinishedSize() > 0) {
			Message message = Message.obtain(handler);
			message.what = DownloadHandler.DATABASE_UPDATE;
			message.sendToTarget();
		} else {
			Message message = Message.obtain(handler);
			message.what = DownloadHandler.DATABASE_INSERT;
			message.sendToTarget();
		}

		// onStart, onPause, onCancel, onFinish and onError run on this worker thread; only
		// onProgress reaches listeners on the main thread, through publishProgress.
		for (DownloadListener listener : manager.getListeners(info)) {
			listener.onStart();
		}
		
		long downloadedLength = info.getFinishedSize();
		long totalLength = info.getTotalSize();
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet get = new HttpGet(info.getUrl());
			// Resumes from the stored offset to the end, e.g. 4096 done requests "bytes=4096-".
			// URLs containing the checked host string get no Range header.
			if (info.getUrl().indexOf("douban.com") == -1) {
				get.setHeader("Range", "bytes=" + (downloadedLength) + "-");
			}
			get.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:7.0.1) Gecko/20100101 Firefox/7.0.1)");
			get.setHeader("Connection", "Keep-Alive");

			HttpResponse response = httpclient.execute(get);
			// An answer other than 200 or 206 carries no file and fails the download. A 200 carries
			// the whole file, so writing starts again at the beginning.
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
				throw new IOException(response.getStatusLine().toString());
			if (status == HttpStatus.SC_OK)
				downloadedLength = 0;

			RandomAccessFile randOut = new RandomAccessFile(tempPath, "rwd");
			// The file length is fixed to the total when known, and writing continues at
			// downloadedLength.
			if (totalLength > 0)
				randOut.setLength(totalLength);
			randOut.seek(downloadedLength);
			InputStream input = response.getEntity().getContent();
			SkipInputStream is = new SkipInputStream(this, input);

			byte buffer[] = new byte[2048];
			int count = -1;
			
			long tick = System.currentTimeMillis();
			long startLength = downloadedLength;
			long receivedLength = 0;

			// The flags are checked after a chunk is read but before it is written, so that chunk
			// is discarded and the stored finished size leaves it out.
			while ((count = is.read(buffer)) != -1) {
				if(cancelled) {
					info.setDownloadState("delete");
					info.setFinishedSize(downloadedLength);
					for (DownloadListener listener : manager.getListeners(info)) {
						listener.onCancel(tempPath);
					}
					Message message = Message.obtain(handler);
					message.what = DownloadHandler.DATABASE_UPDATE;
					message.sendToTarget();
					break;
				}
				if (paused) {
					info.setDownloadState("pause");
					info.setFinishedSize(downloadedLength);
					for (DownloadListener listener : manager.getListeners(info)) {
						listener.onPause(downloadedLength, totalLength);
					}
					Message message = Message.obtain(handler);
					message.what = DownloadHandler.DATABASE_UPDATE;
					message.sendToTarget();
					break;
				}
				downloadedLength += count;
				randOut.write(buffer, 0, count);
				info.setDownloadState("downloading");
				info.setFinishedSize(downloadedLength);
				receivedLength = downloadedLength - startLength;
				// Speed is bytes per millisecond since the start, with 1 added so the divisor is
				// never 0; e.g. 204800 bytes after 99 ms gives 204800 / 100 = 2048.
				long speed = (int) (receivedLength / (System.currentTimeMillis() + 1 - tick));
				publishProgress(downloadedLength, totalLength, speed);
			}
			// The state is still downloading only if the stream ended without a pause or cancel,
			// which counts as finished; the finished size is then set to the total, which is 0 if
			// the length was never known.
			if(info.getDownloadState().equals("downloading")) {
				info.setDownloadState("finished");
				info.setFinishedSize(totalLength);
				for (DownloadListener listener : manager.getListeners(info)) {
					listener.onFinish(tempPath);
				}
				Message message = Message.obtain(handler);
				message.what = DownloadHandler.DATABASE_UPDATE;
				message.sendToTarget();
			}
			if (is != null) is.close();
			if (input != null) input.close();
			if (randOut != null) randOut.close();
			if (httpclient != null) {
				get.abort();
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			// Any exception, including a bad status, stores failed along with the bytes reached so
			// far.
			info.setDownloadState("failed");
			info.setFinishedSize(downloadedLength);
			for (DownloadListener listener : manager.getListeners(info)) {
				listener.onError("下载失败:" + e.getMessage());
			}
			Message message = Message.obtain(handler);
			message.what = DownloadHandler.DATABASE_UPDATE;
			message.sendToTarget();
		}
		return null;
	}

	/**
	 * Runs on the main thread; the values are finished bytes, total bytes and speed, in the order
	 * given to publishProgress.
	 */
	protected void notifyProgress(Long... values) {
		super.onProgressUpdate(values);
		long f = values[0];
		long t = values[1];
		long s = values[2];
		for (DownloadListener listener : manager.getListeners(info)) {
			listener.onProgress(f, t, s);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		notifyProgress(values);
	}
	
}
