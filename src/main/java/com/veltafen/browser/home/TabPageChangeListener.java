package com.veltafen.browser.home;

import android.graphics.Color;
import android.support.v4.view.cc;
import android.view.View;

import com.veltafen.browser.R;

class TabPageChangeListener implements cc {
	final BrowserHomeFragment owner;

	TabPageChangeListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(int position) {
		// Only positions 0 and 1 are handled, and any other position leaves the labels and arrows
		// unchanged. The selected side's arrow is shown and its label is highlighted.
		if (position == 0) {
			owner.pagerLeftArrow.setVisibility(View.VISIBLE);
			owner.pagerRightArrow.setVisibility(View.INVISIBLE);

			if (owner.settings.isNightMode()) {
				// Night mode highlights with a fixed rgb(83, 98, 112) rather than a colour
				// resource. Day mode uses blue_text for the highlight and black for the other
				// label.
				owner.panelLabelLeft.setTextColor(Color.rgb(83, 98, 112));
				owner.panelLabelRight.setTextColor(owner.resources().getColor(R.color.dark_text));
			} else {
				owner.panelLabelLeft.setTextColor(owner.activity.getResources()
					.getColor(R.color.blue_text));
				owner.panelLabelRight.setTextColor(owner.activity.getResources()
					.getColor(R.color.black));
			}
		} else if (position == 1) {
			owner.pagerLeftArrow.setVisibility(View.INVISIBLE);
			owner.pagerRightArrow.setVisibility(View.VISIBLE);

			if (owner.settings.isNightMode()) {
				owner.panelLabelLeft.setTextColor(owner.activity.getResources().getColor(R.color.dark_text));
				owner.panelLabelRight.setTextColor(Color.rgb(83, 98, 112));
			} else {
				owner.panelLabelLeft.setTextColor(owner.activity.getResources()
					.getColor(R.color.black));
				owner.panelLabelRight.setTextColor(owner.activity.getResources()
					.getColor(R.color.blue_text));
			}
		}
	}

	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void b(int state) {}
}
