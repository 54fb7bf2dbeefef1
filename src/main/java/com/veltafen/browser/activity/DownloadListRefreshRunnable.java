package com.veltafen.browser.activity;

import android.view.View;

class DownloadListRefreshRunnable implements Runnable {
	//字段声明区
	final StartDownloadClickListener parent;
	//构造函数区
	DownloadListRefreshRunnable(StartDownloadClickListener parent) {
		this.parent = parent;
	}
	//覆盖/实现方法区
	public void run() {
		// Refresh the adapter first, then show the list only when localFiles has entries. With
		// none, the empty image replaces it.
		parent.parent.parent.activity.localAdapter.notifyDataSetChanged();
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
