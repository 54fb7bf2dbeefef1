/*
 * Handles clicks on the quick-launch screen by view id. The navigation ids open the quick-launch
 * manager or the bookmark/history manager on a chosen tab, or show the add dialog. title_icon and
 * search_label switch between search mode and the hot-sites tab mode: they toggle layout
 * visibility and anchor the search button and the content below whichever bar is showing.
 * input_icon clears the search, and title_text returns RESULT_OK and closes the screen. All the
 * state it changes lives on the activity and is shared with QuickLaunchSearchWatcher.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BookmarkAdapter;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.SystemUtil;

class QuickLaunchClickListener implements View.OnClickListener {
	final QuickLaunchListActivity activity;

	QuickLaunchClickListener(QuickLaunchListActivity paramQuickLaunchListActivity) {
		this.activity = paramQuickLaunchListActivity;
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.nav_item3:
			Intent localIntent = new Intent(this.activity, QuickLaunchMgrActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.nav_item1:
			localIntent = new Intent(this.activity, BookmarkHistoryMgrActivity.class);
			// The action carries this screen's simple class name, and setCurrentItem picks the tab
			// to open: 1 here, and 0 for nav_item0 below.
			localIntent.setAction(QuickLaunchListActivity.class.getSimpleName());
			localIntent.putExtra("setCurrentItem", 1);
			this.activity.startActivity(localIntent);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.nav_item0:
			localIntent = new Intent(this.activity, BookmarkHistoryMgrActivity.class);
			localIntent.setAction(QuickLaunchListActivity.class.getSimpleName());
			localIntent.putExtra("setCurrentItem", 0);
			this.activity.startActivity(localIntent);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.nav_item2:
			DialogHelper.showAddQuickLaunchDialog(this.activity);
			break;
		// Enters search mode: hides the tab bar, shows the search bar, and anchors the search
		// button and the content below search_layout so they sit under the visible bar.
		case R.id.title_icon:
			if (this.activity.tabBarLayout.getVisibility() == View.VISIBLE)
				this.activity.tabBarLayout.setVisibility(View.GONE);
			if (this.activity.searchLayout.getVisibility() == View.GONE)
				this.activity.searchLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) this.activity.searchButton
					.getLayoutParams();
			// addRule overwrites any earlier BELOW rule on these params, so the anchor flips
			// between search_layout and tab_bar with each mode change.
			localLayoutParams1.addRule(RelativeLayout.BELOW, R.id.search_layout);
			this.activity.searchButton.setLayoutParams(localLayoutParams1);
			RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) this.activity.contentLayout
					.getLayoutParams();
			localLayoutParams2.addRule(RelativeLayout.BELOW, R.id.search_layout);
			this.activity.contentLayout.setLayoutParams(localLayoutParams2);
			// The field is made focusable before requestFocus, because a focus request on a view
			// that cannot take focus has no effect; the soft keyboard is then toggled open.
			this.activity.searchInput.setFocusable(true);
			this.activity.searchInput.setFocusableInTouchMode(true);
			this.activity.searchInput.requestFocus();
			((InputMethodManager) this.activity.getSystemService(
					Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Leaves search mode and restores the hot-sites tab. It clears the typed text, resets the
		// visibility of each panel, rebuilds the grid with three columns from the hot site names
		// and URLs, and moves the anchors back below tab_bar.
		case R.id.search_label:
			this.activity.searchInput.setText("");
			if (this.activity.tabBarLayout.getVisibility() == View.GONE)
				this.activity.tabBarLayout.setVisibility(View.VISIBLE);
			if (this.activity.searchLayout.getVisibility() == View.VISIBLE)
				this.activity.searchLayout.setVisibility(View.GONE);
			if (this.activity.bottomBar.getVisibility() == View.VISIBLE)
				this.activity.bottomBar.setVisibility(View.GONE);
			if (this.activity.siteGrid.getVisibility() == View.GONE)
				this.activity.siteGrid.setVisibility(View.VISIBLE);
			if (this.activity.contentScroll.getVisibility() == View.GONE)
				this.activity.contentScroll.setVisibility(View.VISIBLE);
			this.activity.siteGrid.setNumColumns(3);
			this.activity.tabRadio1.setChecked(true);
			// hotSites is refilled in place and a new adapter is built on it, so the grid shows
			// the full hot list rather than leftover search matches.
			this.activity.hotSites.clear();
			this.activity.hotSites
					.addAll(QuickLaunchListActivity.buildSiteList(
							QuickLaunchListActivity.hotSiteNames.length, "hot",
							QuickLaunchListActivity.hotSiteNames,
							QuickLaunchListActivity.hotSiteUrls));
			this.activity.siteAdapter = new BookmarkAdapter(this.activity,
					this.activity.hotSites);
			this.activity.siteGrid.setAdapter(this.activity.siteAdapter);
			this.activity.siteAdapter.notifyDataSetChanged();
			RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams) this.activity.searchButton.getLayoutParams();
			localLayoutParams3.addRule(RelativeLayout.BELOW, R.id.tab_bar);
			this.activity.searchButton.setLayoutParams(localLayoutParams3);
			RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams) this.activity.contentLayout.getLayoutParams();
			localLayoutParams4.addRule(RelativeLayout.BELOW, R.id.tab_bar);
			this.activity.contentLayout.setLayoutParams(localLayoutParams4);
			SystemUtil.hideKeyboard(this.activity);
			break;
		// Clears the search: empties the text and pendingSites, the list the search watcher fills
		// with matches, and puts the emptied list on the grid.
		case R.id.input_icon:
			this.activity.searchInput.setText("");
			this.activity.pendingSites.clear();
			this.activity.siteAdapter = new BookmarkAdapter(this.activity,
					this.activity.pendingSites);
			this.activity.siteGrid.setAdapter(this.activity.siteAdapter);
			this.activity.siteAdapter.notifyDataSetChanged();
			break;
		case R.id.title_text:
			// An empty intent is returned with RESULT_OK, so the caller learns only that the
			// screen closed normally.
			Intent backIntent = new Intent();
			this.activity.setResult(Activity.RESULT_OK, backIntent);
			this.activity.finish();
			this.activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
