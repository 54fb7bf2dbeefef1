/*
 * Loads the tapped suggestion in the home fragment, then clears focus from the search input and
 * hides the keyboard.
 */
package com.veltafen.browser.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.veltafen.browser.model.SearchHistoryItem;
import com.veltafen.dialog.SystemUtil;

/**
 * 
 * 搜索结果列表项点击跳转事件
 *
 */
class SearchResultClickListener  implements View.OnClickListener{
	private final SearchHistoryItem item;
	final SearchResultAdapter adapter;

	SearchResultClickListener(SearchResultAdapter searchResultAdapter, SearchHistoryItem option) {
		this.adapter = searchResultAdapter;
		this.item = option;
	}

	@Override
	public void onClick(View v) {
		String value = this.item.getValue();
		String key = this.item.getKey();
		// The value is preferred, and the key is used only when the value is empty. When both are
		// empty nothing loads, but focus and keyboard are still cleared.
		if (!TextUtils.isEmpty(value))
			adapter.homeFragment.loadUrl(value);
		else if (!TextUtils.isEmpty(key))
			adapter.homeFragment.loadUrl(key);
		adapter.homeFragment.getSearchInput().clearFocus();
		SystemUtil.hideKeyboard((Activity) adapter.context);
	}
}
