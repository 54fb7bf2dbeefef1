/*
 * Popup-menu handler of GameChannelActivity. It resets the subtitle and the search box in the same
 * way as AllGamesClickListener, but then fills the activity's shared gameList from cacheWriter
 * instead of loading. It installs a new DeletableListAdapter on gameGrid and shows the grid if it
 * was hidden. Because all of this happens on activity fields, later handlers see the new list and
 * adapter.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.DeletableListAdapter;
import com.veltafen.dialog.SystemUtil;

/**
 * Switches to the mode named by R.string.my_games and shows the cached entries in a
 * deletable list.
 */
class MyGamesClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final GameChannelActivity activity;

	MyGamesClickListener(GameChannelActivity activity,
			PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	public void onClick(View view) {
		popupWindow.dismiss();
		// The subtitle is set before the list is replaced, and the subtitle text names the mode
		// being shown.
		activity.subtitleText.setText(R.string.my_games);
		activity.searchInput.setText("");
		activity.searchInput.clearFocus();
		activity.searchContainer.setFocusable(true);
		activity.searchContainer.setFocusableInTouchMode(true);
		SystemUtil.hideKeyboard(activity);
		// gameList is refilled in place from the cache before the adapter wraps it.
		activity.gameList.clear();
		activity.gameList.addAll(activity.cacheWriter.getAll());
		activity.listAdapter = new DeletableListAdapter(activity,
				activity.gameList);
		activity.gameGrid.setAdapter(activity.listAdapter);
		activity.listAdapter.notifyDataSetChanged();
		// Only when the grid was GONE are the spinner animation stopped and the error view hidden;
		// a grid that is already visible leaves both as they were.
		if (activity.gridContainer.getVisibility() == View.GONE) {
			activity.gridContainer.setVisibility(View.VISIBLE);
			activity.loadingSpinner.clearAnimation();
			activity.errorView.setVisibility(View.GONE);
		}
	}
}
