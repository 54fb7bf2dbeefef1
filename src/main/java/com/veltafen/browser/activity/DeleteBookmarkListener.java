/*
 * Removes the bookmark at a fixed list position when its popup menu item is chosen. The bookmark
 * is deleted from both the store and the in-memory list, and the adapter is then refreshed.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Record;

class DeleteBookmarkListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final PopupWindow popupWindow;
	private final int position;

	DeleteBookmarkListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow, int position)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
		// The position is captured when the menu is built, so the list must not change before the
		// click.
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.popupWindow.dismiss();
		Record record = (Record) this.activity.bookmarks.get(this.position);
		// The store is keyed by the record's level, not by the list position.
		this.activity.bookmarkDao.deleteBookmark(record.getLevel());
		this.activity.bookmarks.remove(this.position);
		this.activity.bookmarkAdapter.notifyDataSetChanged();
		// Once the last bookmark is removed, the list is hidden and the empty image is shown
		// instead.
		if (this.activity.bookmarks.size() == 0)
		{
			this.activity.bookmarkListView.setVisibility(View.GONE);
			this.activity.emptyBookmarkImage.setVisibility(View.VISIBLE);
		}
	}
}
