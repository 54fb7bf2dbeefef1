/*
 * Opens the bookmark popup menu for a long-pressed row.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BookmarkHistoryMgrActivity activity;

	BookmarkItemLongClickListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		PopupWindow popupMenu = activity.createBookmarkMenu(position);
		// The menu drops down from the row, shifted right by half its width and up by half its
		// height. Returning true consumes the long press, so no item click follows it.
		popupMenu.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
		return true;
	}
}
