/*
 * Toggles the flash from its button, keeping the activity's flashOn flag, the camera flash and the
 * button icon in step.
 */
package com.veltafen.zxing.activity;

import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.ToastUtil;
import com.veltafen.zxing.camera.CameraManager;

final class FlashToggleListener implements View.OnClickListener {

	final ScanQRCodeActivity activity;

	FlashToggleListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without flash hardware only a toast is shown, and flashOn stays unchanged.
		if (!CameraManager.get().hasFlash()) {
			ToastUtil.makeToast(activity, activity.getString(R.string.flash_not_supported), Toast.LENGTH_SHORT).show();
			return;
		}
		// The activity's onPause also turns the flash off and resets flashOn, so a resumed screen
		// starts from off.
		if (activity.flashOn) {
			activity.flashOn = false;
			CameraManager.get().turnOffFlash();
			activity.flashButton
					.setImageResource(R.drawable.b_zxing_common_commom_btn_light_bg);
		} else {
			activity.flashOn = true;
			CameraManager.get().turnOnFlash();
			activity.flashButton
					.setImageResource(R.drawable.b_zxing_common_commom_btn_light_opend_bg);
		}
	}
}
