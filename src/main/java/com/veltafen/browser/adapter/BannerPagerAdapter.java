/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's view is added when the
 * pager asks for it and removed when the pager drops it, and that view itself serves as the page
 * key.
 */
package com.veltafen.browser.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Banner滚动适配器
 *
 */
public class BannerPagerAdapter extends PagerAdapter {
	private ArrayList views;

	public BannerPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages rather than
		// keep any of them.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) this.views.get(position));
		return this.views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}
}
