/*
 * Toggles a URL in the home-screen quick-launch store. An existing URL is removed. A new URL is
 * refused when the store is full, sent to the screenshot web dialog when a network is available,
 * or saved offline with a fixed drawable icon. Both adapters are refreshed after a successful
 * change.
 */
package com.veltafen.browser.activity;

import android.widget.Toast;

import com.veltafen.browser.model.Config;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.ToastUtil;

class QuickLaunchAddListener implements FavoriteActionCallback
{
	final BookmarkHistoryMgrActivity activity;

	QuickLaunchAddListener(BookmarkHistoryMgrActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFavoriteAction(String url, String iconPath, String title)
	{
		// A failed delete shows no toast and leaves the adapters untouched.
		boolean exists = this.activity.searchDao.exists(url);
		if (exists)
		{
			boolean success = this.activity.searchDao.deleteByWebsite(url);
			if (success)
			{
				ToastUtil.makeToast(activity, "从首屏移除成功", Toast.LENGTH_SHORT).show();
				this.activity.bookmarkAdapter.notifyDataSetChanged();
				this.activity.historyAdapter.notifyDataSetChanged();
			}
		} else
		{
			boolean isOverflow = this.activity.searchDao.isFull();
			if (isOverflow)
			{
				ToastUtil.makeToast(activity, "当前数目已达到最大值", Toast.LENGTH_SHORT).show();
			} else if (NetworkUtils.isNetworkAvailable(this.activity))
			{
				this.activity.showWebDialog(url, title);
			} else
			{
				// Offline, the icon name is a fixed drawable URI, the title is stored as the path
				// and the URL as the description.
				Config config = new Config();
				config.setName("drawable://2130837757");
				config.setPath(title);
				config.setDescription(url);
				// drop the "add" tile before inserting the new entry
				this.activity.searchDao.deleteByWebsite("quicklaunchAdd");
				boolean saveSuccess = this.activity.searchDao.insert(config);
				if (saveSuccess)
				{
					// Default entries are inserted again only when the new entry was saved.
					this.activity.searchDao.insertDefault(activity);
					ToastUtil.makeToast(activity, "添加到首屏成功", Toast.LENGTH_SHORT).show();
					this.activity.bookmarkAdapter.notifyDataSetChanged();
					this.activity.historyAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
