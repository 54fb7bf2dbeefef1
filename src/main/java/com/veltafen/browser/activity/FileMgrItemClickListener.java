/*
 * Opens a tapped directory through loadFolder. A tapped regular file is returned as "filePath"
 * with RESULT_OK and the screen finishes. Paths that are neither, such as one removed since
 * listing, are ignored.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.browser.model.FileItem;

import java.io.File;

/**
 * 文件条目点击监听器
 */
class FileMgrItemClickListener implements AdapterView.OnItemClickListener {
	//字段声明区
	final FileMgrActivity activity;

	//构造函数区
	FileMgrItemClickListener(FileMgrActivity activity) {
		this.activity = activity;
	}
	//公有/实现方法区
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The position indexes activity.fileItems directly, so that list must be in the same
			// order as the adapter shows.
			String path = ((FileItem) activity.fileItems.get(position))
					.getPath();
			
			File fileItem = new File(path);
			if (fileItem.isDirectory()) { // 点击的是一个文件夹
				activity.loadFolder(path);
			} else if (fileItem.isFile()) { // 点击的是一个文件
				Intent skinIntent = new Intent();
				skinIntent.putExtra("filePath", path);
				activity.setResult(Activity.RESULT_OK, skinIntent);
				activity.finish();
			}
	}
}
