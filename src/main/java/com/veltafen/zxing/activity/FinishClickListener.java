/*
 * Closes the scanner from its back button without setting a result, replacing the default
 * transition with the fade-in and fade-out animations.
 */
package com.veltafen.zxing.activity;

import android.view.View;

import com.veltafen.browser.R;

final class FinishClickListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;

	FinishClickListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity
				.overridePendingTransition(R.anim.zxing_common_fade_in,
						R.anim.zxing_common_fade_out);
	}
}
