/*
 * Hands PullToRefreshBase a plain ListView and the two tests that decide whether a pull may start
 * at either end. Both tests read the list's current child views, so they reflect the last layout.
 */
package com.veltafen.pullrefresh.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. It is ready for a pull down when its first row shows in
 * full (or it is empty), and for a pull up when its last row shows in full.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// getChildAt(0) is null when no rows are laid out, so an empty list is ready. Otherwise,
		// with paddingTop 10, a first row whose top is 10 passes, while a top of 4 means the row
		// is cut off.
		return first == null
				|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		int count = list.getCount();
		View last = list.getChildAt(list.getChildCount() - 1);
		// count > 0 means an empty list is never ready for a pull up. With no children,
		// getChildAt(-1) returns null.
		return count > 0 && last != null && list.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
