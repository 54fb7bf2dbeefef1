/*
 * Dispatches clicks on the download screen. Three tab texts select pager pages 0, 1 and 2. The
 * close button finishes the activity with a zoom transition. The left action button behaves
 * according to its current label.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.dialog.ToastUtil;

class DownloadTabClickListener implements View.OnClickListener
{
	final DownloadActivity activity;

	DownloadTabClickListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.downloading_tab_text:
			activity.pager.setCurrentItem(0);
			break;
		case R.id.downloaded_tab_text:
			activity.pager.setCurrentItem(1);
			break;
		case R.id.completed_tab_text:
			activity.pager.setCurrentItem(2);
			break;
		case R.id.titlebar_close_button:
			activity.finish();
			activity.overridePendingTransition(R.anim.zoom_exit,
					R.anim.zoom_re_enter);
			break;
		case R.id.btn_action_left:
			// With the file manager label, this opens FileMgrActivity on the default download
			// folder. DownloadActivity's simple name serves both as the intent action and as the
			// key of the folder extra.
			if (activity.actionButtonLeft.getText().equals(activity.getString(R.string.load_file_manager)))
			{
				// If external storage is not mounted, a toast says no usable SD card was found and
				// nothing opens.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					ToastUtil.makeToast(activity, "未检测到可使用的Sdcard", Toast.LENGTH_SHORT).show();
				} else
				{
					Intent fileIntent = new Intent(activity,
							FileMgrActivity.class);
					String clsKey = DownloadActivity.class.getSimpleName();
					fileIntent.setAction(clsKey);
					String folderPath = activity.appSettings.getDownloadFileDefaultPath(activity);
					fileIntent.putExtra(clsKey, folderPath);
					activity.startActivity(fileIntent);
				}
			} else
			{
				// The options label and the return label are checked in turn. A label matching
				// neither does nothing.
				if (activity.actionButtonLeft.getText().equals(
						activity.getString(R.string.load_options)))
				{
					activity.showOptionsDialog();
					return;
				}
				if (activity.actionButtonLeft.getText().equals(activity.getString(R.string.load_return)))
				{
					// For the return label, the activity sets RESULT_OK with an intent for
					// MainActivity, then finishes with the zoom transition.
					Intent intent = new Intent(activity, MainActivity.class);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.zoom_exit,
							R.anim.zoom_re_enter);
				}
			}
			break;
		}
	}
}
