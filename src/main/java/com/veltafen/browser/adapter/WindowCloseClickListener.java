/*
 * Passes the bound row index to the adapter's close listener, read at click time; when none is
 * set, the click does nothing.
 */
package com.veltafen.browser.adapter;

import android.view.View;

class WindowCloseClickListener implements View.OnClickListener {

	private final WindowListAdapter adapter;
	private final int position;

	WindowCloseClickListener(WindowListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onWindowClose(position);
		}
	}
}
