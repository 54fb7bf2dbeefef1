/*
 * Group-click handler for the history ExpandableListView. It reads the activity's historyGroups,
 * which is indexed in the list's group order, to decide whether a group header may toggle.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final BookmarkHistoryMgrActivity activity;

	HistoryGroupClickListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Returning true consumes the click, so an empty history group never expands. Non-empty
		// groups keep the default toggle.
		if (((ArrayList)this.activity.historyGroups.get(groupPosition)).isEmpty())
		{
			return true;
		}
		return false;
	}
}
