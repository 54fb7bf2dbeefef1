/*
 * Keeps one group of the manager's expandable list open by collapsing every other index below
 * groups.size() whenever a group expands.
 */
package com.veltafen.browser.activity;

import android.widget.ExpandableListView;

class MgrGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final QuickLaunchMgrActivity activity;
	
	MgrGroupExpandListener(QuickLaunchMgrActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		int groupCount = activity.groups.size();
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition) {
				activity.expandableList.collapseGroup(i);
			}
		}
		// groupCount - 1 is the last index; with a single group, 0 equals 0, so that lone group is
		// scrolled to as well.
		if (groupPosition == groupCount - 1) {
			activity.expandableList.setSelection(groupPosition);// 展开最后一个Group时滚动到该Group
		}
	}

}
