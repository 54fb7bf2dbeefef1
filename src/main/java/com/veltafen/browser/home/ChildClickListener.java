package com.veltafen.browser.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.veltafen.browser.model.Credentials;

import java.util.ArrayList;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final NavigationFragment owner;

	ChildClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child's URL is kept in the password field of Credentials. Returning false leaves the
		// click unconsumed.
		ArrayList<Credentials> childGroup = (ArrayList<Credentials>) owner.childList.get(groupPosition);
		Credentials credentials = childGroup.get(childPosition);
		String url = credentials.getPassword();
		owner.activity.openUrl(url);

		return false;
	}
}
