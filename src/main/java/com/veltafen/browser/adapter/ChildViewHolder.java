/*
 * Caches a child row's TextView in the view tag for recycling.
 */
package com.veltafen.browser.adapter;

import android.widget.TextView;

class ChildViewHolder {
	TextView text;
}
