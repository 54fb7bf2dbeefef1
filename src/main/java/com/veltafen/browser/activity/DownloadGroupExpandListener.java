/*
 * Keeps at most one group of the installed list expanded and scrolls to the last group when it
 * opens.
 */
package com.veltafen.browser.activity;

import android.widget.ExpandableListView;

class DownloadGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	//字段声明区
	final DownloadActivity activity;
	//构造函数区
	DownloadGroupExpandListener(DownloadActivity parent) {
		this.activity = parent;
	}
	//覆盖/实现方法区
	public void onGroupExpand(int groupPosition) {
		// 展开一个菜单之后, 其它菜单均折叠.
		int groupCount = activity.installedItems.size();
		// The group count comes from installedItems.size(). For example, with 4 groups and group 2
		// expanded, groups 0, 1 and 3 are collapsed.
		for (int i = 0; i < groupCount; ++i) {
			if (i != groupPosition) {
				activity.installedList.collapseGroup(i);
			}
		}
		// 展开的是最后一项时, 列表滚下一点, 不然展开子项后看不到
		if (groupPosition == groupCount - 1) {
			activity.installedList.setSelection(groupPosition);
		}
	}
}
