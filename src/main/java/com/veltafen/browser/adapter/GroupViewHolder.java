/*
 * Caches a group header's title and expand-state icon for recycling.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
	TextView title;
	ImageView icon;
}
