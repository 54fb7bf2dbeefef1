/*
 * Checks the name and address typed into an add-bookmark dialog and, when the address is a new
 * network URL, stores it as a bookmark whose icon is the favicon returned by the WindowTabManager.
 * The checks run in order: both fields non-empty, then URLUtil.isNetworkUrl, then a duplicate
 * lookup through BookmarkDao. Each failed check shows a toast and leaves the dialog open.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.BookmarkDao;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;

class AddBookmarkListener implements View.OnClickListener {
	
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final Context context;
	private final Dialog dialog;
	private final String currentUrl;
	private final WindowTabManager tabManager;

	AddBookmarkListener(EditText nameEdit, EditText urlEdit, Context context, Dialog dialog,
			String currentUrl, WindowTabManager tabManager) {
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.context = context;
		this.dialog = dialog;
		this.currentUrl = currentUrl;
		this.tabManager = tabManager;
	}

	@Override
	public void onClick(View v) {
		String urlName = nameEdit.getText().toString().trim();
		String url = urlEdit.getText().toString().trim();
		boolean rst = false;
		AppDatabaseHelper appDatabaseHelper = AppDatabaseHelper.getInstance(context);
		BookmarkDao bookmarkDao = new BookmarkDao(appDatabaseHelper);
		Record record = new Record();
		
		// Both fields were trimmed first, so input made only of spaces counts as empty here.
		if (urlName.length() <= 0 || url.length() <= 0) {
			ToastUtil.makeToast(context, "名称或网址不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (URLUtil.isNetworkUrl(url)) {
			rst = bookmarkDao.isBookmarked(url);
			if (!rst) {
				// The dialog closes before the insert, so if addBookmark returns false no toast
				// appears and the dialog is already gone.
				dialog.dismiss();
				// The record's url field gets the typed name, its title gets the icon file URI and
				// its summary gets the address.
				record.setUrl(urlName);
				
				// The icon file name is the MD5 of currentUrl, the page address passed in, not of
				// the typed address.
				String favicon = AppDirectories.getInstance(context).bookmarkIconDir
				+ File.separator + StorageUtil.md5(currentUrl);
				String path = ImageFileUtil.saveBitmapIfAbsent(context, tabManager.getFavicon(), favicon);
				record.setTitle("file://"+path);
				
				record.setSummary(url);
				rst = bookmarkDao.addBookmark(record);
				if (rst) {
					ToastUtil.makeToast(context, "添加成功", Toast.LENGTH_SHORT).show();
					// The cast means this listener must be built with an Activity context, or it
					// throws ClassCastException.
					SystemUtil.hideKeyboard((Activity)context);
				}
			} else {
				ToastUtil.makeToast(context, "该书签已经存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtil.makeToast(context, "网址输入不规范", Toast.LENGTH_SHORT).show();
		}
		
	}

}
