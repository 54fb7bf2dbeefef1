/*
 * Popup-menu action on BookmarkHistoryMgrActivity. The index is fixed when the menu is built and
 * is handed, together with the activity's live bookmarks list and adapter, to DialogHelper, which
 * does the editing.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.dialog.DialogHelper;

/**
 * Closes the popup first, then opens the edit dialog for the bookmark at the captured position,
 * passing the list and its adapter.
 */
class BookmarkEditListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final PopupWindow popupWindow;
	/**
	 * Index into activity.bookmarks, captured when the menu is created. It is valid only while the
	 * list keeps that entry at this index.
	 */
	private final int position;

	BookmarkEditListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow, int position)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.popupWindow.dismiss();
		DialogHelper.showBookmarkEditDialog(activity, activity.bookmarks, this.position,
				activity.bookmarkAdapter);
	}
}
