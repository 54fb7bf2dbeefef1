/*
 * Holds the icon, name text and shortcut badge views of one bookmark row for reuse.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookmarkViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageView shortcutIcon;
	final BookmarkAdapter adapter;

	public BookmarkViewHolder(BookmarkAdapter adapter) {
		this.adapter = adapter;
	}
}
