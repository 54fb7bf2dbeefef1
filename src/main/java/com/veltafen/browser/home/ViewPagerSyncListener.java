/*
 * Passes each selected page of the main pager to selectPage, so the top and bottom bars follow
 * every page change; scroll progress is ignored.
 */
package com.veltafen.browser.home;

import android.support.v4.view.ViewPager;

/**
 * ViewPager和上下栏同步监听 
 */
class ViewPagerSyncListener implements ViewPager.OnPageChangeListener {
	final BrowserHomeFragment owner;

	ViewPagerSyncListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
