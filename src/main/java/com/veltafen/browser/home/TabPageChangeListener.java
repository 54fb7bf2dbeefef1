/*
 * Marks the selected bottom-panel tab when the pager settles. Position 0 shows the left indicator
 * and highlights the window label; position 1 shows the right indicator and highlights the
 * multi-function label. Any other position changes nothing.
 */
package com.veltafen.browser.home;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltafen.browser.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final BrowserHomeFragment owner;

	TabPageChangeListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			owner.ivLeft.setVisibility(View.VISIBLE);
			owner.ivRight.setVisibility(View.INVISIBLE);

			// Night mode highlights with rgb(83, 98, 112) and dims with dark_text; day mode
			// highlights with blue_text and dims with black.
			if (owner.settings.isNightMode()) {
				owner.tvWindowPage.setTextColor(Color.rgb(83, 98, 112));
				owner.tvMultiFuncPage.setTextColor(owner.getResources().getColor(R.color.dark_text));
			} else {
				owner.tvWindowPage.setTextColor(owner.activity.getResources()
					.getColor(R.color.blue_text));
				owner.tvMultiFuncPage.setTextColor(owner.activity.getResources()
					.getColor(R.color.black));
			}
		} else if (position == 1) {
			// Position 1 mirrors position 0 with the indicators and the highlight swapped.
			owner.ivLeft.setVisibility(View.INVISIBLE);
			owner.ivRight.setVisibility(View.VISIBLE);

			if (owner.settings.isNightMode()) {
				owner.tvWindowPage.setTextColor(owner.activity.getResources().getColor(R.color.dark_text));
				owner.tvMultiFuncPage.setTextColor(Color.rgb(83, 98, 112));
			} else {
				owner.tvWindowPage.setTextColor(owner.activity.getResources()
					.getColor(R.color.black));
				owner.tvMultiFuncPage.setTextColor(owner.activity.getResources()
					.getColor(R.color.blue_text));
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
