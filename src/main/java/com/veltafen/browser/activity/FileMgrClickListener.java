/*
 * Handles the file manager's buttons. Back and cancel finish with RESULT_CANCELED, and new-folder
 * opens the create dialog. OK acts on currentPath according to sourceMode.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.ToastUtil;

/**
 * 文件管理点击事件监听器
 */
class FileMgrClickListener implements View.OnClickListener {
	//字段声明区
	final FileMgrActivity activity;

	//构造函数区
	FileMgrClickListener(FileMgrActivity activity) {
		this.activity = activity;
	}
	//公有/实现方法区
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fm_nav_action0: // header返回按钮点击
		case R.id.fm_cancel_button: // 点击取消按钮点击
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		case R.id.fm_newdir_button: // 新建文件夹点击
			activity.showCreateFolderDialog();
			break;
		case R.id.fm_ok_button: // 点击确定按钮
			// An empty currentPath makes OK do nothing, and the screen stays open.
			if (!activity.currentPath.isEmpty()) {
				// Mode 0 saves the path as the default download directory and finishes without
				// setting a result. Mode 1 returns it as "filePath" with RESULT_OK. Any other mode
				// just finishes.
				if (activity.sourceMode == 0) {
					// 设置默认下载目录
					activity.prefs.setDownloadFileDefaultPath(activity.currentPath);
					ToastUtil.makeToast(activity, "默认下载目录修改成功",
							Toast.LENGTH_SHORT).show();
				} else if (activity.sourceMode == 1) {
					// 返回所选目录
					Intent skinIntent = new Intent();
					skinIntent.putExtra("filePath", activity.currentPath);
					activity.setResult(Activity.RESULT_OK, skinIntent);
				}
				activity.finish();
			}
			break;
		}
	}
}
