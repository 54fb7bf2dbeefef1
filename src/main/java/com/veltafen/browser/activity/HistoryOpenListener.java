/*
 * Popup-menu open action for a history entry. It differs from HistoryOpenKeepListener only in the
 * activity method that receives the path.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Session;

import java.util.ArrayList;

/**
 * historyGroups holds one ArrayList of Session per group. The session at the captured group and
 * child is returned by its path through returnHistoryResult.
 */
class HistoryOpenListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final int childPosition;
	private final int groupPosition;
	private final PopupWindow popupWindow;

	HistoryOpenListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow, int groupPosition,
			int childPosition)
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
		// The indexes come from the menu builder. Removing an earlier entry in the same group
		// would shift which Session is read here.
		Session session = (Session) ((ArrayList) this.activity.historyGroups.get(this.groupPosition))
				.get(this.childPosition);
		activity.returnHistoryResult(session.getPath());
	}
}
