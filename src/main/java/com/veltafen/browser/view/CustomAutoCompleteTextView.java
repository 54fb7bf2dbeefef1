/*
 * AutoCompleteTextView with no added behaviour. Only the (Context, AttributeSet) constructor
 * exists, so it is built by layout inflation.
 */
package com.veltafen.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The search box of the main screen, inflated from its layout; its drop-down lists the search
 * history.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
