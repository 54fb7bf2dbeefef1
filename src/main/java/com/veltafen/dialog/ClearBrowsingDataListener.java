/*
 * Runs when the clear-browsing-data dialog is confirmed: it closes the dialog, shows a success
 * toast, then clears each category whose checkbox is ticked. The categories are independent of
 * each other and run in a fixed order: cache, web history, search history, saved form and password
 * data, then cookies. Per-tab clearing goes through the WindowTab list from the WindowTabManager
 * singleton. App-wide stores are cleared through Context, the DAOs and WebViewDatabase.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.CheckBox;
import android.widget.Toast;

import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.SearchHistoryDao;
import com.veltafen.browser.database.WebHistoryDao;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.multiplewindow.WindowTab;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;
import java.util.ArrayList;

/**
 * Clear Browsing Data Options
 * 
 */
class ClearBrowsingDataListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final Context context;
	private final CheckBox cacheBox;
	private final CheckBox webHistoryBox;
	private final CheckBox searchHistoryBox;
	private final CheckBox passwordBox;
	private final CheckBox cookieBox;

	ClearBrowsingDataListener(Dialog dialog, Context context, CheckBox cacheBox,
			CheckBox webHistoryBox, CheckBox searchHistoryBox, CheckBox passwordBox, CheckBox cookieBox) {
		this.dialog = dialog;
		this.context = context;
		this.cacheBox = cacheBox;
		this.webHistoryBox = webHistoryBox;
		this.searchHistoryBox = searchHistoryBox;
		this.passwordBox = passwordBox;
		this.cookieBox = cookieBox;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
		// The toast is shown before any clearing runs, so it appears even if a later step throws.
		ToastUtil.makeToast(context, "清除成功", Toast.LENGTH_SHORT).show();
		
		WindowTabManager tabManager = WindowTabManager.getInstance(context);
		if (cacheBox.isChecked()) {
			// 清除所有cache
			ArrayList<WindowTab> tabs = tabManager.getTabs();
			for (WindowTab window : tabs) {
				// Each open tab clears its own cache first, then the app's cache and files
				// directories are deleted recursively.
				window.clearCache(true);
			}
			StorageUtil.deleteRecursively(context.getCacheDir());
			StorageUtil.deleteRecursively(context.getFilesDir());
			
			// deleteDatabase returns false when no database of that name exists; the result is
			// ignored, so a missing file is not treated as an error.
			context.deleteDatabase("webviewCache.db");
		}
		
		// webHistoryBox clears web history, its database and its icons; form data is cleared under
		// passwordBox.
		if (webHistoryBox.isChecked()) {
			// webview.db
			AppDatabaseHelper appDatabaseHelper = AppDatabaseHelper.getInstance(context);
			WebHistoryDao webHistoryDao = new WebHistoryDao(appDatabaseHelper);
			webHistoryDao.clear();
			
			context.deleteDatabase("webview.db");
			
			File bookmarkIconFile = new File(AppDirectories
					.getInstance(context).webHistoryIconDir);
			// Only the entries directly inside the web-history icon directory are deleted; the
			// directory itself is kept.
			File[] iconFiles = bookmarkIconFile.listFiles();
			for (File file : iconFiles) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
		
		if (searchHistoryBox.isChecked()) {
			//清除搜索历史
			AppDatabaseHelper appDatabaseHelper = AppDatabaseHelper.getInstance(context);
			SearchHistoryDao searchHistoryDao = new SearchHistoryDao(appDatabaseHelper);
			// searchHistoryBox affects only search history, through trimOldEntries.
			searchHistoryDao.trimOldEntries();
		}
		
		if (passwordBox.isChecked()) {
			ArrayList<WindowTab> tabs = tabManager.getTabs();
			for (WindowTab window : tabs) {
				window.clearFormData();
			}
			
			// Each WebViewDatabase store is cleared only when it reports holding data; HTTP auth
			// entries saved by HttpAuthConfirmListener are removed here.
			WebViewDatabase database = WebViewDatabase.getInstance(context);
			if (database.hasFormData()) {
				database.clearFormData();
			}
			if (database.hasUsernamePassword()) {
				database.clearUsernamePassword();
			}
			if (database.hasHttpAuthUsernamePassword()) {
				database.clearHttpAuthUsernamePassword();
			}
		}
		
		if (cookieBox.isChecked()) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}
	}

}
