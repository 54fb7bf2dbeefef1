package com.veltafen.zxing.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.ToastUtil;

/**
 * Created as a field of the activity on the main thread, so dialogs and toasts can be shown here.
 * Codes 100 and 101 must match PickedImageDecodeThread.
 */
final class ResultHandler extends Handler {

	final ScanQRCodeActivity activity;

	ResultHandler(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msgData) {
		switch (msgData.what) {
		// 二维码识别完成
		case 100:
			activity.showResultDialog(msgData.obj.toString());
			break;
		// 二维码识别出错
		case 101:
			ToastUtil.makeToast(activity, activity.getString(R.string.scan_failed_tip), Toast.LENGTH_SHORT).show();
			break;
		default:
			super.handleMessage(msgData);
			break;
		}
	}
}
