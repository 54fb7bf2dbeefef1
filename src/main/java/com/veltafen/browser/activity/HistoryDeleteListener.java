/*
 * Popup-menu delete action on the history list of BookmarkHistoryMgrActivity. It works on the
 * shared historyGroups, a list of per-group lists, through the group and child indexes captured
 * when the menu was built. It deletes the stored row through historyDao, removes the in-memory
 * entry and refreshes historyAdapter. Once nothing is left, it swaps the list for the empty image.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.model.Session;

import java.util.ArrayList;

/**
 * Deletes one history entry from storage by its priority, then removes it from its group list.
 */
class HistoryDeleteListener implements View.OnClickListener
{
	final BookmarkHistoryMgrActivity activity;
	private final int childPosition;
	private final int groupPosition;
	private final PopupWindow popupWindow;

	HistoryDeleteListener(BookmarkHistoryMgrActivity activity, PopupWindow popupWindow,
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
		// The session is read before removal so the stored delete targets this entry, not the one
		// shifted into its slot.
		Session session = (Session) ((ArrayList) this.activity.historyGroups.get(this.groupPosition))
				.get(this.childPosition);
		activity.historyDao.deleteById(session.getPriority());
		((ArrayList) this.activity.historyGroups.get(this.groupPosition)).remove(this.childPosition);
		// The adapter is notified only after the removal, so the redraw no longer includes the
		// entry.
		this.activity.historyAdapter.notifyDataSetChanged();
		// The placeholder shows only when every group is empty. A single non-empty group keeps the
		// list visible.
		boolean visible = false;
		int groupCount = this.activity.historyGroups.size();
		// Example: group sizes 0, 2, 0 set visible to true and leave the views alone, while sizes
		// 0, 0, 0 show emptyHistoryImage and hide historyListView.
		for (int i = 0; i < groupCount; i++)
		{
			if (((ArrayList) this.activity.historyGroups.get(i)).size() > 0)
			{
				visible = true;
			}
		}
		// The list is only ever hidden here; this method never makes it visible again.
		if (!visible)
		{
			this.activity.emptyHistoryImage.setVisibility(View.VISIBLE);
			this.activity.historyListView.setVisibility(View.GONE);
		}
	}
}
