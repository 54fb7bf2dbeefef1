/*
 * Handles the confirm button of an add-bookmark dialog shown over a bookmark list, saving a typed
 * name and address and then updating that list in place. Input is rejected with a toast when
 * either trimmed field is empty, the address fails URLUtil.isNetworkUrl, or BookmarkDao already
 * holds it. A new bookmark gets a default icon file and is inserted. On success it is appended to
 * the caller's list and the adapter is notified.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltafen.browser.adapter.BookmarkListAdapter;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.BookmarkDao;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;
import java.util.ArrayList;

class AddBookmarkRefreshListener implements View.OnClickListener {
	
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final Context context;
	private final Dialog dialog;
	private final ImageView emptyImage;
	private final ListView listView;
	/**
	 * Raw list supplied together with the adapter; each successful insert is appended here.
	 */
	private final ArrayList bookmarks;
	private final BookmarkListAdapter adapter;

	AddBookmarkRefreshListener(EditText nameEdit, EditText urlEdit,
			Context context, Dialog dialog, ImageView emptyImage,
			ListView listView, ArrayList bookmarks, BookmarkListAdapter adapter) {
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.context = context;
		this.dialog = dialog;
		this.emptyImage = emptyImage;
		this.listView = listView;
		this.bookmarks = bookmarks;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String bookmarkTitle = nameEdit.getText().toString().trim();
		String bookmarkUrl = urlEdit.getText().toString().trim();
		boolean rst = false;
		Record record = new Record();
		
		if (bookmarkTitle.length() <= 0 || bookmarkUrl.length() <= 0) {
			ToastUtil.makeToast(context, "名称或网址不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (URLUtil.isNetworkUrl(bookmarkUrl)) {
			AppDatabaseHelper appDatabaseHelper = AppDatabaseHelper.getInstance(context);
			BookmarkDao bookmarkDao = new BookmarkDao(appDatabaseHelper);
			rst = bookmarkDao.isBookmarked(bookmarkUrl);
			if (!rst) {
				// Dismissed before the insert, so a false result from addBookmark gives no toast
				// and no list change.
				dialog.dismiss();
				record.setUrl(bookmarkTitle);
				
				String favicon = AppDirectories.getInstance(context).bookmarkIconDir
				+ File.separator + StorageUtil.md5(bookmarkUrl);
				String path = ImageFileUtil.saveDefaultIconIfAbsent(context, favicon);
				record.setTitle("file://"+path);
				
				record.setSummary(bookmarkUrl);
				rst = bookmarkDao.addBookmark(record);
				if (rst) {
					// Switches from the empty-state image to the list, so that a first bookmark
					// added to an empty list becomes visible.
					if (emptyImage.getVisibility() == View.VISIBLE) {
						emptyImage.setVisibility(View.GONE);
					}
					if (listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
					}
					bookmarks.add(record);
					adapter.notifyDataSetChanged();
					
					ToastUtil.makeToast(context, "添加成功", Toast.LENGTH_SHORT).show();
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
