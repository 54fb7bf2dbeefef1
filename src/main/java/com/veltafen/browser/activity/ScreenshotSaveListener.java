package com.veltafen.browser.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;
import com.veltafen.dialog.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the WebView's drawing cache as a PNG quick-launch icon and adds the page to the
 * home-screen list.
 */
class ScreenshotSaveListener implements View.OnClickListener {
	final BookmarkHistoryMgrActivity activity;
	private final Dialog dialog;
	private final WebView webView;
	private final String url;
	private final String title;

	ScreenshotSaveListener(BookmarkHistoryMgrActivity activity, Dialog dialog, WebView webView, String url,
			String title) {
		this.activity = activity;
		this.dialog = dialog;
		this.webView = webView;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		Bitmap bitmap = webView.getDrawingCache();
		// Nothing is saved when no cache was captured or it has already been recycled.
		if ((bitmap == null) || (bitmap.isRecycled())) {
			return;
		}
		try {
			// The file name is the MD5 of the URL, so one URL always maps to one icon file.
			// BookmarkItemClickListener builds the same path from a summary.
			String savePath = AppDirectories.getInstance(activity).quickLaunchIconDir + File.separator
					+ StorageUtil.md5(this.url);
			File saveFile = new File(savePath);
			// An older icon with the same name is deleted before writing.
			if (saveFile.exists()) {
				saveFile.delete();
			}
			FileOutputStream outputStream = new FileOutputStream(savePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			if (outputStream != null) {
				outputStream.close();
			}
			Config config = new Config();
			// Config stores the icon URI as name, the title as path and the URL as description.
			config.setName("file://" + savePath);
			config.setPath(this.title);
			config.setDescription(this.url);
			// drop the "add" tile before inserting the new entry
			activity.searchDao.deleteByWebsite("quicklaunchAdd");
			boolean saveSuccess = activity.searchDao.insert(config);
			activity.searchDao.insertDefault(activity);
			if (saveSuccess) {
				ToastUtil.makeToast(activity, "添加到首屏成功", Toast.LENGTH_SHORT).show();
				activity.bookmarkAdapter.notifyDataSetChanged();
				activity.historyAdapter.notifyDataSetChanged();
				// The bitmap and drawing cache are released only after a successful add.
				if (bitmap != null && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				this.webView.setDrawingCacheEnabled(false);
				this.webView.destroyDrawingCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.makeToast(activity, "添加到首屏失败", Toast.LENGTH_SHORT).show();
		}
	}
}
