/*
 * On the UI thread, adds a newly started download entry to the activity's local list and refreshes
 * the adapter and visibility. The activity is reached through three parent links starting from
 * StartDownloadClickListener.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.download.DownloadEntry;

class DownloadListRefreshRunnable implements Runnable {
	//字段声明区
	final StartDownloadClickListener parent;
	private final DownloadEntry entry;
	//构造函数区
	DownloadListRefreshRunnable(StartDownloadClickListener parent, DownloadEntry entry) {
		this.parent = parent;
		this.entry = entry;
	}
	//覆盖/实现方法区
	public void run() {
		parent.parent.parent.activity.localFiles.add(entry);
		parent.parent.parent.activity.localAdapter.notifyDataSetChanged();
		// Right after an add the size is at least one, so the branch that shows the list is the
		// one taken.
		if (parent.parent.parent.activity.localFiles.size() > 0) {
			parent.parent.parent.activity.localEmptyImage
					.setVisibility(View.GONE);
			parent.parent.parent.activity.localList
					.setVisibility(View.VISIBLE);
		} else {
			parent.parent.parent.activity.localEmptyImage
					.setVisibility(View.VISIBLE);
			parent.parent.parent.activity.localList
					.setVisibility(View.GONE);
		}
	}
}
