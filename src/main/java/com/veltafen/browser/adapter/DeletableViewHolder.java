/*
 * Caches a deletable row's icon, texts and delete button views.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeletableViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView deleteButton;
}
