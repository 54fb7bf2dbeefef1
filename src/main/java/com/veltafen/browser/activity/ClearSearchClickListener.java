package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.dialog.SystemUtil;

/**
 * Switches to the mode named by string resource 2131296351, clears the search and reloads the rank
 * list.
 */
class ClearSearchClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final GameChannelActivity activity;

	ClearSearchClickListener(GameChannelActivity paramGameChannelActivity,
			PopupWindow paramPopupWindow) {
		this.activity = paramGameChannelActivity;
		this.popupWindow = paramPopupWindow;
	}

	public void onClick(View paramView) {
		popupWindow.dismiss();
		// This is set first because listeners here pick the adapter by comparing this text.
		activity.subtitleText.setText(2131296351);
		activity.searchInput.setText("");
		activity.searchInput.clearFocus();
		activity.searchContainer.setFocusable(true);
		activity.searchContainer.setFocusableInTouchMode(true);
		SystemUtil.hideKeyboard(activity);
		activity.loadGameList();
	}
}
