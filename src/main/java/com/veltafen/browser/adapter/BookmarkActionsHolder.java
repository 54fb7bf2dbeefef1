/*
 * Holds references only. BookmarkGroupAdapter sets and reads these fields, and no lookup or view
 * logic lives here.
 */
package com.veltafen.browser.adapter;

import android.widget.TextView;

/**
 * Views of a group's child row, looked up once per inflated view.
 */
class BookmarkActionsHolder {
    TextView editButton;
    TextView deleteButton;
    TextView divider2;
    TextView divider3;
	final BookmarkGroupAdapter adapter;

	BookmarkActionsHolder(BookmarkGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
