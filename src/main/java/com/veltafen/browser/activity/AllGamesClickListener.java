/*
 * Popup-menu click handler for GameChannelActivity that works only through the activity's shared
 * fields. It resets the subtitle and the search views, then calls loadGameList, which runs after
 * the subtitle is set.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.R;
import com.veltafen.dialog.SystemUtil;

/**
 * Switches to the mode named by R.string.all_games, clears the search and reloads the rank
 * list.
 */
class AllGamesClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final GameChannelActivity activity;

	AllGamesClickListener(GameChannelActivity activity,
			PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	public void onClick(View view) {
		popupWindow.dismiss();
		// This is set first because listeners here pick the adapter by comparing this text.
		activity.subtitleText.setText(R.string.all_games);
		activity.searchInput.setText("");
		activity.searchInput.clearFocus();
		// Making the container focusable lets it take the focus that the cleared search box gives
		// up.
		activity.searchContainer.setFocusable(true);
		activity.searchContainer.setFocusableInTouchMode(true);
		SystemUtil.hideKeyboard(activity);
		activity.loadGameList();
	}
}
