/*
 * Starts a new GameResLoadThread, with the service as its context, on every start request. It
 * offers no binding, so it is reached only through startService.
 */
package com.veltafen.browser.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started on first run: loads the game rank list in the background into the local cache. The
 * thread stops the service once the list is saved.
 */
public class HandleGameResService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The work gets its own thread because onStartCommand runs on the main thread; each
		// further start request starts one more thread.
		new GameResLoadThread(this).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
