/*
 * Keeps the guide screen's page dots in step with the pager: on each page selection it marks the
 * new page's dot focused, resets the previous one, and records the new index in the activity.
 */
package com.veltafen.browser.activity;

import android.support.v4.view.ViewPager;

import com.veltafen.browser.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity paramGuideActivity) {
		this.activity = paramGuideActivity;
	}

	@Override
	public void onPageSelected(int paramInt) {
		this.activity.indicators[paramInt].setImageResource(R.drawable.guide_dot_focused);
		this.activity.indicators[this.activity.currentIndex].setImageResource(R.drawable.guide_dot_normal);
		// currentIndex must change last, because the line above still needs the old index to reset
		// the previous dot.
		this.activity.currentIndex = paramInt;
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}
}
