/*
 * Popup-menu action that closes the menu and reads a Session from the activity's historyGroups by
 * the stored indexes. It then passes that Session's path to the activity.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Session;

import java.util.ArrayList;

/**
 * Works like HistoryOpenListener but returns the session path through returnRecentResult.
 * The group and child indexes are captured when the menu is built.
 */
class HistoryOpenKeepListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final int childPosition;
	private final int groupPosition;
	private final PopupWindow popupWindow;

	HistoryOpenKeepListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow,
			int groupPosition, int childPosition)
	{
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v)
	{
		this.popupWindow.dismiss();
		// Both indexes must still be in range: get throws IndexOutOfBoundsException if the group
		// or child was removed after the menu was built.
		Session session = (Session) ((ArrayList) this.activity.historyGroups.get(this.groupPosition))
				.get(this.childPosition);
		this.activity.returnRecentResult(session.getPath());
	}
}
