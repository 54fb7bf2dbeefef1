/*
 * Popup menu action that opens the bookmark at a captured position. It closes the popup and passes
 * the record's summary to returnHistoryResult.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Record;

class OpenBookmarkListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final PopupWindow popupWindow;
	private final int position;

	OpenBookmarkListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow, int position)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.popupWindow.dismiss();
		// The position was fixed when the popup was built, so the list must still hold that index.
		Record record = (Record) this.activity.bookmarks.get(this.position);
		activity.returnHistoryResult(record.getSummary());
	}
}
