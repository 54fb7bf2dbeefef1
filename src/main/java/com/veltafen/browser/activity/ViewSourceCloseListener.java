/*
 * Closes the source view screen with a zoom transition when the close button is clicked. Clicks
 * from any other view are ignored.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;

class ViewSourceCloseListener implements View.OnClickListener
{
	final ViewSourceCodeActivity activity;

	ViewSourceCloseListener(ViewSourceCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnViewSourceClose:
			activity.finish();
			activity.overridePendingTransition(R.anim.zoom_exit,
					R.anim.zoom_re_enter);
			break;

		default:
			break;
		}
	}
}
