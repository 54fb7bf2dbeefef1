/*
 * Expand handler for the history ExpandableListView. It uses the activity's dateGroups array only
 * for its length, which sets how many group indexes get collapsed.
 */
package com.veltafen.browser.activity;

import android.widget.ExpandableListView;

class HistoryGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	final BookmarkHistoryMgrActivity activity;

	HistoryGroupExpandListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		// Keeps at most one date group open. Expanding one collapses every other index below
		// dateGroups.length, then selects it.
		int groupCount = this.activity.dateGroups.length;
		for (int i = 0; i < groupCount; i++)
		{
			if (groupPosition != i)
			{
				this.activity.historyListView.collapseGroup(i);
			}
		}
		// setSelectedGroup moves the list's selection to the newly opened group's header.
		this.activity.historyListView.setSelectedGroup(groupPosition);
	}
}
