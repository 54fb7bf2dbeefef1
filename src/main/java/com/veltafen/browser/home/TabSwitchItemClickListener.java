/*
 * Tapping a row in the window list makes that tab current, shows its WebView in the container,
 * refreshes the selection marks and the list, then closes the panel with animation.
 */
package com.veltafen.browser.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * 切换窗口列表
 */
class TabSwitchItemClickListener implements AdapterView.OnItemClickListener {
	final BrowserHomeFragment owner;

	TabSwitchItemClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.tabManager.selectTab(position);
		owner.showWebViewInContainer(owner.tabManager.getCurrentWebView());
		owner.updateTabSelection();
		owner.windowListAdapter.notifyDataSetChanged();
		owner.hideWindowPanel(true);
	}
}
