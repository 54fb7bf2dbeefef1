/*
 * Popup-menu action that reads the bookmark at the captured index from the activity's shared
 * bookmarks list. It returns that bookmark's summary to the activity after closing the menu.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Record;

/**
 * Works like OpenBookmarkListener but hands the summary to returnRecentResult. The position is
 * fixed when the menu is built, so the list must not shrink in the meantime.
 */
class BookmarkOpenKeepListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final int position;
	private final PopupWindow popupWindow;

	BookmarkOpenKeepListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow, int position)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.popupWindow.dismiss();
		// The cast assumes that bookmarks holds Record objects; get throws if position is no
		// longer in range.
		Record record = (Record) this.activity.bookmarks.get(this.position);
		activity.returnRecentResult(record.getSummary());
	}
}
