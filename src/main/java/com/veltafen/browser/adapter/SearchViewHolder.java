/*
 * Holds the row box, text, keyword and divider views of one search suggestion row.
 */
package com.veltafen.browser.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SearchViewHolder {
    LinearLayout box;
    TextView textView;
    TextView keywordView;
    TextView divider;
	final SearchResultAdapter adapter;

	SearchViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
