package com.veltafen.browser.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltafen.browser.model.NavLink;

import java.util.ArrayList;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final NavigationFragment owner;

	ChildClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child is a NavLink, which holds the URL to open. Returning false leaves the
		// click unconsumed.
		ArrayList<NavLink> childGroup = (ArrayList<NavLink>) owner.childList.get(groupPosition);
		NavLink link = childGroup.get(childPosition);
		String url = link.getUrl();
		owner.activity.openUrl(url);

		return false;
	}
}
