/*
 * Shows loaded page source on the handler's thread. It stops the loading image's animation and
 * hides the bottom layout.
 */
package com.veltafen.browser.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

@SuppressLint("HandlerLeak")
class ViewSourceHandler extends Handler
{
	final ViewSourceCodeActivity activity;

	ViewSourceHandler(ViewSourceCodeActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Only what 0 is handled, and its obj must be non-null. An empty string leaves the
		// previous text in place.
		if (msg.what == 0)
		{
			activity.loadingImage.clearAnimation();
			activity.bottomLayout.setVisibility(View.GONE);
			String res = msg.obj.toString();
			if (!TextUtils.isEmpty(res))
			{
				activity.sourceText.setText(res);
			}
		}
	}
}
