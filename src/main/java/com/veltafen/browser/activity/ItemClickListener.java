/*
 * Toggles a tapped site on or off the home-screen quick-launch set. If dataManager already holds
 * the site's description, that entry is deleted. Otherwise, while the set is not full, a new
 * Config is built from the cached icon file path, the site path and the description, and then
 * inserted. A toast reports each outcome, and the adapter is told to redraw.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.veltafen.browser.model.Config;
import com.veltafen.dialog.ToastUtil;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final QuickLaunchListActivity activity;
	
	ItemClickListener(QuickLaunchListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes pendingSites when contentScroll is hidden and hotSites otherwise,
		// so it must fit whichever list is on screen.
		Config item = activity.contentScroll.getVisibility() == View.GONE
					? (Config) activity.pendingSites.get(position)
					: (Config) activity.hotSites.get(position);
		if (activity.dataManager.exists(item.getDescription())) {
			if (activity.dataManager.deleteByWebsite(item.getDescription())) {
				ToastUtil.makeToast(activity, "从首屏移除成功", Toast.LENGTH_SHORT).show();
				activity.siteAdapter.notifyDataSetChanged();
			}
		} else {
			if (!activity.dataManager.isFull()) {
				Config quicklaunch = new Config();
				quicklaunch.setName(Scheme.FILE.wrap(
						activity.imageLoader.getDiskCache().get(item.getName()).getPath()));
				quicklaunch.setPath(item.getPath());
				quicklaunch.setDescription(item.getDescription());
				// "quicklaunchAdd" is removed before the add and put back after it, so it stays last.
				activity.dataManager.deleteByWebsite("quicklaunchAdd");
				boolean added = activity.dataManager.insert(quicklaunch);
				// The default entry is put back whether or not the insert succeeded.
				activity.dataManager.insertDefault(activity);
				if (added) {
					ToastUtil.makeToast(activity, "添加到首屏成功", Toast.LENGTH_SHORT).show();
					activity.siteAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.makeToast(activity, "当前数目已达到最大值", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
