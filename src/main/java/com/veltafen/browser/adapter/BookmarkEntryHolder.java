/*
 * Holds references only. BookmarkGroupAdapter sets and reads these fields, and no lookup or view
 * logic lives here.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a group header row, looked up once per inflated view.
 */
class BookmarkEntryHolder {
    ImageView icon;
    TextView name;
    TextView url;
    ImageView arrow;
	final BookmarkGroupAdapter adapter;

	BookmarkEntryHolder(BookmarkGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
