/*
 * Runs on the UI thread with a list fetched by ChannelLoadThread and, if the channel screen is
 * still on its all-games view, swaps that list into the grid and shows the grid in place of the
 * loading and error views.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.RecommendListAdapter;

import java.util.ArrayList;

class ChannelLoadUiRunnable implements Runnable {
	final ChannelLoadThread thread;
	private final ArrayList channels;

	ChannelLoadUiRunnable(ChannelLoadThread thread,
			ArrayList channels) {
		this.thread = thread;
		this.channels = channels;
	}

	public void run() {
		// The subtitle text tells which view is showing, so a result that arrives after the user
		// has switched to another view is dropped.
		if (this.thread.activity.subtitleText.getText().toString()
				.equals(this.thread.activity.getString(R.string.all_games))) {
			this.thread.activity.gameList.clear();
			this.thread.activity.gameList.addAll(this.channels);
			this.thread.activity.gameAdapter = new RecommendListAdapter(
					this.thread.activity, this.thread.activity.gameList);
			this.thread.activity.gameGrid
					.setAdapter(this.thread.activity.gameAdapter);
			this.thread.activity.gameAdapter.notifyDataSetChanged();
			// When the grid is already visible, the spinner and error view are left as they are.
			if (this.thread.activity.gridContainer.getVisibility() == View.GONE) {
				this.thread.activity.gridContainer.setVisibility(View.VISIBLE);
				this.thread.activity.loadingSpinner.clearAnimation();
				this.thread.activity.errorView.setVisibility(View.GONE);
			}
		}
	}
}
