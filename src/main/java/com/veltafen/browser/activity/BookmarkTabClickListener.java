/*
 * Routes clicks on the bookmark and history screen by view id. Two tab buttons switch the pager
 * page. One button acts on the current label of bookmarkTab. Another opens the bookmark folder
 * dialog on the app files directory. The export tab closes the activity with a zoom transition.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.DialogHelper;

class BookmarkTabClickListener implements View.OnClickListener {
	final BookmarkHistoryMgrActivity activity;

	BookmarkTabClickListener(BookmarkHistoryMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Page 0 is bookmarks and page 1 is history, the same indexes BookmarkPageChangeListener uses.
		case R.id.bookmark_tab_button:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.history_tab_button:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.bookmark_tab:
			// The action depends on the trimmed text of bookmarkTab. With the bookmarks label it
			// opens the add dialog; with the history label it clears history; any other text does
			// nothing.
			if (activity.bookmarkTab.getText().toString().trim()
					.equals(activity.getString(R.string.bookmarks))) {
				DialogHelper.showBookmarkAddDialog(activity,
						activity.emptyBookmarkImage,
						activity.bookmarkListView, activity.bookmarks,
						activity.bookmarkAdapter);
			} else if (activity.bookmarkTab.getText().toString().trim()
					.equals(activity.getString(R.string.history))) {
				activity.clearHistory();
			}
			break;
		case R.id.history_tab:
			DialogHelper.showBookmarkFolderDialog(activity,
					AppDirectories.getInstance(activity).filesDir,
					this.activity.bookmarks);
			break;
		case R.id.export_bookmarks_tab:
			// The transition is overridden right after finish, so the zoom animations replace the
			// default close animation.
			activity.finish();
			activity.overridePendingTransition(R.anim.zoom_exit,
					R.anim.zoom_re_enter);
			break;
		}
	}
}
