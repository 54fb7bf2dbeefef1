package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;
import java.io.FileOutputStream;

class QuickLaunchClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final WebView webView;
	private final Context context;
	private final String title;
	private final String url;
	private final QuickLaunchDao quickLaunchStore;

	QuickLaunchClickListener(Dialog dialog, WebView webView, Context context, String url, String title,
			QuickLaunchDao quickLaunchStore) {
		this.dialog = dialog;
		this.webView = webView;
		this.context = context;
		this.title = title;
		this.url = url;
		this.quickLaunchStore = quickLaunchStore;
	}

	@Override
	public void onClick(View v) {
		// 隐藏窗口
		dialog.dismiss();
		// 截屏
		Bitmap bitmap = webView.getDrawingCache();
		// With no snapshot (cache never built, or already recycled), the dialog just closes and
		// nothing is stored.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		try {
			// The icon file name is the MD5 hex of the URL, so the same URL always maps to the
			// same icon file and replaces it.
			String path = AppDirectories.getInstance(context).gameIconDir + File.separator
					+ StorageUtil.md5(url);
			// 本地保存图标
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(CompressFormat.PNG, 100, fos);
			fos.flush();
			if (fos != null) {
				fos.close();
			}
			// 刷入快速启动表中
			Config config = new Config();
			config.setName("file://" + path);// 本地文件协议
			config.setPath(title);
			config.setDescription(url);
			// The "quicklaunchAdd" row is removed before the insert and put back after it, so it
			// stays last whether or not the insert succeeds.
			quickLaunchStore.deleteByWebsite("quicklaunchAdd");
			boolean insert = quickLaunchStore.insert(config);
			quickLaunchStore.insertDefault(context);
			// Recycling the bitmap and tearing down the cache happen only when the insert succeeds.
			if (insert) {
				ToastUtil.makeToast(context, "添加到首屏成功", Toast.LENGTH_SHORT).show();
				// 回收bitmap
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// 销毁cache
				webView.setDrawingCacheEnabled(false);
				// The recycled bitmap was the view's own drawing cache, so the cache is disabled
				// and destroyed right after.
				webView.destroyDrawingCache();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
