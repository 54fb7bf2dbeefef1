/*
 * Closes a tab from the window panel. A loaded tab is first blanked and its history, matches and
 * cache are cleared. With one thumbnail left the tab is kept and only reset to an unloaded state;
 * otherwise it is removed, the container gets the new current WebView if needed, and the
 * thumbnails, panel size, selection and count are updated.
 */
package com.veltafen.browser.home;

import android.view.View;
import android.view.ViewGroup;

import com.veltafen.browser.listener.OnWindowCloseListener;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.multiplewindow.WindowTab;

/**
 * 窗口关闭监听 
 */
class WindowCloseListener implements OnWindowCloseListener {
	final BrowserHomeFragment owner;

	WindowCloseListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	/**
	 * position is the index of the tab being closed.
	 */
	@Override
	public void onWindowClose(int position) {
		// 正在删除的标签页
		WindowTab tab = owner.tabManager.getTabs().get(position);

		// 停止加载
		if (tab.getHasLoaded()) {
			tab.loadUrl("about:blank");
			tab.clearHistory();
			tab.clearMatches();
			// clearCache(false) clears the in-memory cache and keeps the disk files.
			tab.clearCache(false);
		}
		if (owner.thumbnailList.size() == 1) {
			// 只剩一个标签时不删除标签，只重置其网页状态
			if (tab.getHasLoaded()) {
				// 清除标签页属性
				tab.setHasLoaded(false);
				int curMode = owner.singleWebLayout.getCurrentItem();
				// Page 2 or higher, the web page, falls back to quick launch at 1, while pages 0
				// and 1 stay put. selectPage is called directly because setting the same item
				// fires no page change.
				if (curMode > 1) {
					owner.singleWebLayout.setCurrentItem(1);
					owner.selectPage(1);
				} else if (curMode == 1) {
					owner.singleWebLayout.setCurrentItem(1);
					owner.selectPage(1);
				} else if (curMode == 0) {
					owner.singleWebLayout.setCurrentItem(0);
					owner.selectPage(0);
				}
				// 更新容器页面状态
				owner.updateWebContainerPage();
			}
			// 隐藏窗口面板
			owner.hideWindowPanel(true);
		} else {
			// 删除对应标签
			owner.tabManager.removeTab(position);
			if (owner.webContainer.getChildCount() > 0) {
				CustomWebView webView = (CustomWebView) owner.webContainer.getChildAt(0);
				// 容器中显示的不再是当前标签的WebView时，换上当前标签的WebView
				if (!owner.tabManager.isCurrentWebView(webView)) {
					// The closed tab is destroyed only in this branch, when the container still
					// showed a WebView other than the new current one.
					tab.removeAllViews();
					tab.destroy();

					owner.webContainer.removeAllViews();
					CustomWebView current = owner.tabManager.getCurrentWebView();

					if (current.getParent() != null) {
						((ViewGroup) (current.getParent())).removeView(current);
					}
					owner.webContainer.addView(current);

					// 如果当前WebView没有加载完则显示进度条
					if (current.getProgress() < 100) {
						owner.progressBar.setVisibility(View.VISIBLE);
					}
				}
			}
			int removed = position;
			// Keeps the index in range, e.g. closing position 3 when 3 thumbnails remain removes
			// index 2.
			if (removed >= owner.thumbnailList.size()) {
				removed = owner.thumbnailList.size() - 1;
			}
			owner.thumbnailList.remove(removed);
			owner.resizeWindowPanel();
			// 更新窗口列表选中状态
			owner.updateTabSelection();
			// 更新窗口数目
			owner.tvWindow.setText(String.valueOf(owner.thumbnailList.size()));
		}
	}
}
