/*
 * Fetches the game ranking off the UI thread, then posts it to the channel screen for display and
 * hands the same list to the activity's gameListLoader to save.
 */
package com.veltafen.browser.activity;

import com.veltafen.browser.model.Article;
import com.veltafen.browser.utils.GameRankParser;

import java.util.ArrayList;

class ChannelLoadThread extends Thread {
	final GameChannelActivity activity;

	ChannelLoadThread(GameChannelActivity paramGameChannelActivity) {
		this.activity = paramGameChannelActivity;
	}

	public void run() {
		ArrayList<Article> localArrayList = GameRankParser.getInstance()
				.getGameRank();
		// An empty result changes nothing: the screen keeps what it shows and no records are
		// saved.
		if (localArrayList.size() > 0) {
			this.activity.runOnUiThread(new ChannelLoadUiRunnable(this,
					localArrayList));
			this.activity.gameListLoader.saveRecords(localArrayList);
		}
	}
}
