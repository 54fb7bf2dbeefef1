package com.veltafen.zxing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;

final class ReturnResultListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;
	private final Dialog dialog;
	private final String text;

	ReturnResultListener(ScanQRCodeActivity activity, Dialog dialog, String text) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed on both paths. When offline, the text is not returned and the
		// activity stays open behind the network error dialog, scanning again.
		dialog.dismiss();
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			DialogHelper.showNetworkErrorDialog(activity);
			if (activity.captureHandler != null) {
				activity.captureHandler.obtainMessage(R.id.restart_preview).sendToTarget();
			}
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Callers read the text under the key "scan_qrcode_result" when the result is
			// RESULT_OK.
			bundle.putString("scan_qrcode_result", this.text);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.zxing_common_fade_in,
					R.anim.zxing_common_fade_out);
		}
	}
}
