package com.veltafen.browser.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity paramGuideActivity) {
		this.activity = paramGuideActivity;
	}

	/**
	 * currentIndex still names the old page here. Both it and paramInt must be valid indexes into
	 * indicators.
	 */
	@Override
	public void onPageSelected(int paramInt) {
		this.activity.indicators[paramInt].setImageResource(2130837628);
		this.activity.indicators[this.activity.currentIndex].setImageResource(2130837629);
		this.activity.currentIndex = paramInt;
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}
}
