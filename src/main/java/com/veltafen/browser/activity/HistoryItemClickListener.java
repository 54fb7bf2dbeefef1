/*
 * Child-click handler for the history list with two outcomes, chosen by the activity's launch
 * state. In quick-launch mode it builds an icon URI and hands the entry to the activity's
 * listener. Otherwise it returns the entry's path through returnBookmarkResult. Both outcomes read
 * the Session from historyGroups at the clicked group and child.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.File;
import java.util.ArrayList;

class HistoryItemClickListener implements ExpandableListView.OnChildClickListener
{
	final BookmarkHistoryMgrActivity activity;

	HistoryItemClickListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Child click on the history list, mirroring BookmarkItemClickListener for Session entries.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
	{
		// Quick-launch mode needs both a launch intent and an action equal to quickLaunchName.
		// action.equals is evaluated only when launchIntent is non-null.
		if ((this.activity.launchIntent != null)
				&& (this.activity.action.equals(this.activity.quickLaunchName)))
		{
			// In quick-launch mode with no listener set, the click does nothing.
			if (this.activity.listener != null)
			{
				// In quick-launch mode the callback gets the path as URL, an icon URI built from
				// the MD5 of the path, and getHost() as the title.
				Session session = (Session) ((ArrayList) this.activity.historyGroups
						.get(groupPosition)).get(childPosition);
				StringBuilder compositePath = new StringBuilder();
				compositePath.append("file://");
				compositePath.append(AppDirectories.getInstance(activity).quickLaunchIconDir);
				compositePath.append(File.separator);
				compositePath.append(StorageUtil.md5(session.getPath()));
				this.activity.listener.onFavoriteAction(session.getPath(), compositePath.toString(),
						session.getHost());
			}
		} else
		{
			// This branch is also taken when launchIntent is null.
			activity.returnBookmarkResult(
					((Session) ((ArrayList) this.activity.historyGroups.get(groupPosition))
							.get(childPosition)).getPath());
		}
		// Returning false leaves the click unconsumed for the list's default handling.
		return false;
	}
}
