/*
 * Feeds a fixed list of ready-made page views to the guide ViewPager, adding and removing each
 * view as the pager asks, and wires up the start button when the last page is built.
 */
package com.veltafen.browser.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.veltafen.browser.R;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;
	ArrayList items;

	public GuidePagerAdapter(GuideActivity paramGuideActivity,
			ArrayList paramArrayList) {
		this.activity = paramGuideActivity;
		this.items = paramArrayList;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.items.get(paramInt));
		// The start button is looked up through the pager, so it can be found only after the last
		// page's view has been added above.
		if (paramInt == this.items.size() - 1)
			((Button) paramView.findViewById(R.id.guide_start_button))
					.setOnClickListener(new GuideStartClickListener(this));
		return this.items.get(paramInt);
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) this.items.get(paramInt));
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// instantiateItem returns the page view itself as its key object, so the match is a plain
		// identity check.
		return paramView == paramObject;
	}
}
