/*
 * Stateless completion listener; once released, the player must not be used again.
 */
package com.veltafen.dialog;

import android.media.MediaPlayer;

/** Releases a player once its sound has played. */
class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}

}
