package com.veltafen.pullrefresh.ui;

/**
 * Told when the user asks for new content. RefreshableView calls onRefresh; PullToRefreshBase
 * calls onPullDownToRefresh and onPullUpToRefresh. Each listener overrides the calls of its view.
 */
public interface OnRefreshListener {

	/** A pull down on a RefreshableView was released past its header. */
	public default void onRefresh() {
	}

	/** The list was pulled down at its top. */
	public default void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	/** The list was pulled up, or scrolled, past its end while more data may follow. */
	public default void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
