/*
 * Reacts to the category radio group. The rg0 id shows the bottom bar and hides the site grid.
 * Each of rg1 to rg10 hides the bottom bar, shows the grid, and fills the activity's hotSites list
 * with one category. That category comes from QuickLaunchListActivity.buildSiteList, given a tag
 * string and a static pair of name and URL arrays. After each refill,
 * siteAdapter.notifyDataSetChanged asks the grid to redraw. All screen state lives in the
 * activity; the listener only holds a reference to it.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.veltafen.browser.R;

/**
 * Switches the quick-launch screen between the rg0 view (bottom bar, no grid) and the category
 * site grids. It reacts to the checked radio button id.
 */
class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * The owning screen, read on every check change for siteGrid, bottomBar, hotSites and
	 * siteAdapter.
	 */
	final QuickLaunchListActivity activity;
	
	CategoryCheckListener(QuickLaunchListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids outside rg0 to rg10 fall to default and leave both views and the list untouched.
		switch (checkedId) {
		// rg0 hides the grid and shows the bottom bar, but leaves hotSites as it was.
		case R.id.rg0:
			// Each visibility change is guarded on one opposite state only, so a view that is
			// INVISIBLE stays INVISIBLE: siteGrid is hidden only when VISIBLE, and bottomBar is
			// shown only when GONE.
			if (activity.siteGrid.getVisibility() == View.VISIBLE) {
				activity.siteGrid.setVisibility(View.GONE);
			}
			if (activity.bottomBar.getVisibility() == View.GONE) {
				activity.bottomBar.setVisibility(View.VISIBLE);
			}
			break;
		// rg1 to rg10 share one pattern and differ only in the tag and the name and URL arrays
		// passed, so a new category needs its own case with a matching id.
		case R.id.rg1:
			// The grid is shown only from GONE and the bar hidden only from VISIBLE, mirroring the
			// guards in the rg0 case.
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			// Clearing and refilling keeps the same list object, so any holder of the hotSites
			// reference sees the new entries; without the clear, the new category would be
			// appended after the previous one.
			activity.hotSites.clear();
			// The count passed is the names array length, so with 12 hot names, 12 entries are
			// requested from the names and URLs arrays.
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.hotSiteNames.length,
					"hot",
					QuickLaunchListActivity.hotSiteNames,
					QuickLaunchListActivity.hotSiteUrls));
			// Called only after the list is fully replaced, so the grid redraws once with the
			// final contents; skipping it can leave the grid showing the previous category.
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg2:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.newsNames.length,
					"news",
					QuickLaunchListActivity.newsNames,
					QuickLaunchListActivity.newsUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg3:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.novelNames.length,
					"novel",
					QuickLaunchListActivity.novelNames,
					QuickLaunchListActivity.novelUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg4:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.jokeNames.length,
					"joke",
					QuickLaunchListActivity.jokeNames,
					QuickLaunchListActivity.jokeUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg5:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.videoNames.length,
					"video",
					QuickLaunchListActivity.videoNames,
					QuickLaunchListActivity.videoUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg6:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.pictureNames.length,
					"picture",
					QuickLaunchListActivity.pictureNames,
					QuickLaunchListActivity.pictureUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg7:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.technologyNames.length,
					"technology",
					QuickLaunchListActivity.technologyNames,
					QuickLaunchListActivity.technologyUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg8:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.lifeNames.length,
					"life",
					QuickLaunchListActivity.lifeNames,
					QuickLaunchListActivity.lifeUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg9:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.shoppingNames.length,
					"shopping",
					QuickLaunchListActivity.shoppingNames,
					QuickLaunchListActivity.shoppingUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.rg10:
			if (activity.siteGrid.getVisibility() == View.GONE) {
				activity.siteGrid.setVisibility(View.VISIBLE);
			}
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomBar.setVisibility(View.GONE);
			}
			activity.hotSites.clear();
			activity.hotSites.addAll(QuickLaunchListActivity.buildSiteList(
					QuickLaunchListActivity.communityNames.length,
					"community",
					QuickLaunchListActivity.communityNames,
					QuickLaunchListActivity.communityUrls));
			activity.siteAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
}
