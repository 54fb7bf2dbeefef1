/*
 * Long-click handler for the history ExpandableListView. It turns the flat row position into group
 * and child indexes and shows the activity's history popup menu anchored on the pressed row.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BookmarkHistoryMgrActivity activity;

	HistoryItemLongClickListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Starts as consumed; only the default branch clears it.
		boolean retValue = true;

		// The id of an expandable list item is a packed position. Only child rows open a menu;
		// group headers return false and fall through.
		switch (ExpandableListView.getPackedPositionType(id))
		{
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			// The flat position is converted to group and child indexes. createHistoryMenu takes
			// child first and group second.
			long packedPosition = ((ExpandableListView) parent).getExpandableListPosition(position);
			int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
			int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
			PopupWindow popupMenu = this.activity.createHistoryMenu(childPosition, groupPosition);
			// The menu drops from the row's horizontal middle and is raised by half the row
			// height. Example: a 400 by 120 row gives offsets of 200 and -60.
			popupMenu.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
			break;
		default:
			retValue = false;
			break;
		}
		return retValue;
	}
}
