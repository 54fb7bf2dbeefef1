/*
 * Handles a tap on a bookmark row in one of two modes, chosen from the activity's state. If the
 * activity was launched with an intent whose action equals the quick-launch name, the bookmark
 * goes to the favorite callback along with an icon path. Otherwise the bookmark's summary is
 * returned through returnBookmarkResult.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.browser.model.Record;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener
{
	final BookmarkHistoryMgrActivity activity;

	BookmarkItemClickListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if ((this.activity.launchIntent != null)
				&& (this.activity.action.equals(this.activity.quickLaunchName)))
		{
			if (this.activity.listener != null)
			{
				Record record = (Record) this.activity.bookmarks.get(position);
				StringBuilder compositePath = new StringBuilder();
				compositePath.append("file://");
				compositePath.append(AppDirectories.getInstance(activity).quickLaunchIconDir);
				compositePath.append(File.separator);
				compositePath.append(StorageUtil.md5(record.getSummary()));
				// The summary is passed first, the icon path second and the record's URL third.
				this.activity.listener.onFavoriteAction(record.getSummary(), compositePath.toString(), record.getUrl());
			}
		} else
		{
			activity.returnBookmarkResult(((Record) this.activity.bookmarks.get(position)).getSummary());
		}
	}
}
