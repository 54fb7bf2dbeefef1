/*
 * Rewinds the beep player to the beginning once it finishes, so the next start replays the whole
 * sound.
 */
package com.veltafen.zxing.activity;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final ScanQRCodeActivity activity;

	BeepCompletionListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
