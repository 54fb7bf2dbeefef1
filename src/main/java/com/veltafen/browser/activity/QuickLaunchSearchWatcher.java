/*
 * Filters the quick-launch sites as the user types. Each non-empty change made while the search
 * bar is visible hides the bottom bar and the content scroll, rebuilds pendingSites from allSites,
 * and shows the matches in a four-column grid.
 */
package com.veltafen.browser.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.veltafen.browser.adapter.BookmarkAdapter;
import com.veltafen.browser.model.Config;

import java.util.Iterator;
import java.util.regex.Pattern;

class QuickLaunchSearchWatcher implements TextWatcher {
	final QuickLaunchListActivity activity;

	QuickLaunchSearchWatcher(
			QuickLaunchListActivity paramQuickLaunchListActivity) {
		this.activity = paramQuickLaunchListActivity;
	}

	public void afterTextChanged(Editable paramEditable) {
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence charSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		// Empty text, or text typed while the search bar is hidden, leaves the screen unchanged;
		// the search_label case in QuickLaunchClickListener is what restores the tab view.
		if (!TextUtils.isEmpty(charSequence)
				&& (this.activity.searchLayout.getVisibility() == View.VISIBLE)) {
			if (this.activity.bottomBar.getVisibility() == View.VISIBLE)
				this.activity.bottomBar.setVisibility(View.GONE);
			if (this.activity.siteGrid.getVisibility() == View.GONE)
				this.activity.siteGrid.setVisibility(View.VISIBLE);
			if (this.activity.contentScroll.getVisibility() == View.VISIBLE)
				this.activity.contentScroll.setVisibility(View.GONE);
			this.activity.siteGrid.setNumColumns(4);
			// pendingSites is cleared first, so each keystroke shows only matches for the full
			// current text and not results gathered earlier.
			this.activity.pendingSites.clear();
			// the typed text is matched literally, not as a regular expression
			Pattern pattern = Pattern.compile(charSequence.toString(),
					Pattern.LITERAL);
			Iterator sites = this.activity.allSites.iterator();
			while (sites.hasNext()) {
				Config site =  (Config)sites.next();
				// find() accepts the text anywhere in the path and is case-sensitive: "abc"
				// matches the path "x/abc/y" but not "x/ABC/y".
				if (pattern.matcher(site.getPath()).find())
					this.activity.pendingSites.add(site);
			}
			this.activity.siteAdapter = new BookmarkAdapter(this.activity,
					this.activity.pendingSites);
			this.activity.siteGrid.setAdapter(this.activity.siteAdapter);
			this.activity.siteAdapter.notifyDataSetChanged();
			return;
		}
	}
}
