/*
 * Caches a window row's container, icon, index, title and close button views.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WindowViewHolder {
	LinearLayout container;
	ImageView icon;
	TextView indexText;
	TextView title;
	ImageView closeButton;
}
