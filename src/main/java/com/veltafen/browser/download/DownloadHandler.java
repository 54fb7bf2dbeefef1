package com.veltafen.browser.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs database writes for one task on the main thread, which outlives the thread that may have
 * started the task. It reads the task's entry when the message is handled, so it stores the latest
 * state, not the state at send time.
 */
@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {
	public static final int DATABASE_INSERT = 0;
	public static final int DATABASE_UPDATE = 1;
	
	final DownloadTask task;
	DownloadHandler(DownloadTask t){
		super(Looper.getMainLooper());
		task = t;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case DATABASE_INSERT:
			task.manager.saveRecord(task.info);
			break;
		case DATABASE_UPDATE:
			task.manager.updateRecord(task.info);
			break;
		}
		
	}
	
}
