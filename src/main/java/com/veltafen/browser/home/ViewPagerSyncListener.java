package com.veltafen.browser.home;

import android.support.v4.view.cc;

/**
 * ViewPager和上下栏同步监听 
 */
class ViewPagerSyncListener implements cc {
	final BrowserHomeFragment owner;

	ViewPagerSyncListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(int position) {
		// Passes the position to selectPage so the top and bottom bars follow the pager. The other
		// two callbacks do nothing.
		owner.selectPage(position);
	}

	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void b(int state) {}
}
