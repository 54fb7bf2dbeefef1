package com.veltafen.browser.activity;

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
	public void onFavoriteAction(String title, String iconPath, String url)
	{
		boolean exists = this.activity.searchDao.contains(title);
		if (exists)
		{
			boolean success = this.activity.searchDao.remove(title);
			if (success)
			{
				ToastUtil.makeToast(activity, "从首屏移除成功", 0).show();
				this.activity.bookmarkAdapter.notifyDataSetChanged();
				this.activity.historyAdapter.notifyDataSetChanged();
			}
		} else
		{
			boolean isOverflow = this.activity.searchDao.isFull();
			// When the list is full, only a toast is shown and nothing is added.
			if (isOverflow)
			{
				ToastUtil.makeToast(activity, "当前数目已达到最大值", 0).show();
			} else if (NetworkUtils.isNetworkAvailable(this.activity))
			{
				this.activity.showQuickLaunchDialog(title, url);
			} else
			{
				Config config = new Config();
				config.setName("drawable://2130837757");
				config.setPath(url);
				config.setDescription(title);
				// drop the "add" tile before inserting the new entry
				this.activity.searchDao.remove("quicklaunchAdd");
				boolean saveSuccess = this.activity.searchDao.add(config);
				if (saveSuccess)
				{
					this.activity.searchDao.save(activity);
					ToastUtil.makeToast(activity, "添加到首屏成功", 0).show();
					this.activity.bookmarkAdapter.notifyDataSetChanged();
					this.activity.historyAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
