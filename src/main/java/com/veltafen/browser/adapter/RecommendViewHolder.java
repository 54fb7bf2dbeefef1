/*
 * Caches a recommendation row's icon, texts, action button and extra view.
 */
package com.veltafen.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView actionButton;
	TextView extra;
}
