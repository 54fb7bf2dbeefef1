/*
 * On group expansion, collapses every other group index from 0 to siteList's size minus one, then
 * selects the expanded group so only it stays open.
 */
package com.veltafen.browser.home;

import android.widget.ExpandableListView;

class ExpandGroupListener implements ExpandableListView.OnGroupExpandListener {
	final NavigationFragment owner;

	ExpandGroupListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int len = owner.siteList.size();
		for (int i = 0; i < len; i++) {
			if (groupPosition != i) {
				owner.listView.collapseGroup(i);
			}
		}
		owner.listView.setSelectedGroup(groupPosition);
	}
}
