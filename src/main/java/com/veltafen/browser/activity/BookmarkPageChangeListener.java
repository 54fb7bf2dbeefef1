/*
 * Keeps the bookmark and history tab header in step with the ViewPager. On each page selection it
 * compares the new index with the activity's stored pageIndex, builds a cursor slide from the old
 * tab to the new one, shows or hides historyTab, relabels bookmarkTab and then overwrites
 * pageIndex. Only onPageSelected does any work; the scroll callbacks are left empty.
 */
package com.veltafen.browser.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.veltafen.browser.R;

/**
 * Slides the tab cursor and relabels the shared header when the pager switches between bookmarks
 * (0) and history (1).
 */
class BookmarkPageChangeListener implements ViewPager.OnPageChangeListener {
	final BookmarkHistoryMgrActivity activity;

	BookmarkPageChangeListener(BookmarkHistoryMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		Animation animation = null;
		if (index == 0) {
			// The cursor moves only on a real page change. It goes from cursorSpacing back to 0
			// for bookmarks, and from cursorOffset to cursorSpacing for history.
			if (activity.pageIndex == 1) {
				animation = new TranslateAnimation(activity.cursorSpacing, 0.0F, 0.0F, 0.0F);
			}
			// historyTab is visible only on the bookmarks page. On the history page it is
			// INVISIBLE, so it still keeps its space in the layout.
			if (activity.historyTab.getVisibility() == View.INVISIBLE) {
				activity.historyTab.setVisibility(View.VISIBLE);
			}
			// The header text names the active page, and BookmarkTabClickListener reads it to
			// decide what the add button does.
			activity.bookmarkTab.setText(activity.getString(R.string.bookmarks));
		} else if (index == 1) {
			if (activity.pageIndex == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, activity.cursorSpacing, 0.0F, 0.0F);
			}
			if (activity.historyTab.getVisibility() == View.VISIBLE) {
				activity.historyTab.setVisibility(View.INVISIBLE);
			}
			activity.bookmarkTab.setText(activity.getString(R.string.history));
		}
		// This is updated after the slide direction has been chosen, so the next call compares
		// against this page.
		activity.pageIndex = index;
		// setFillAfter keeps the cursor at its end position after the 200 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(200L);
		activity.cursorImage.startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int indexNo, float pixelsOffset, int index) {
	}

	@Override
	public void onPageScrollStateChanged(int selectState) {
	}
}
