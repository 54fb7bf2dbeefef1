/*
 * Validates the edit dialog's fields and saves them into the bookmark and the database.
 */
package com.veltafen.browser.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.browser.model.Config;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

/**
 * 
 * 保存进行中的快速启动条目名称与URL
 *
 */
class SaveBookmarkListener implements View.OnClickListener {
	private final Config bookmark;
	private final Dialog dialog;
	private final EditText nameEditText;
	private final EditText urlEditText;
	final EditBookmarkListener parent;

	SaveBookmarkListener(EditBookmarkListener listener, EditText nameEditText,
			EditText urlEditText, Dialog dialog, Config bookmark) {
		this.parent = listener;
		this.nameEditText = nameEditText;
		this.urlEditText = urlEditText;
		this.dialog = dialog;
		this.bookmark = bookmark;
	}

	@Override
	public void onClick(View v) {
		// Both inputs are trimmed, so a field holding only spaces counts as empty.
		String name = this.nameEditText.getText().toString().trim();
		String url = this.urlEditText.getText().toString().trim();

		if ((name.length() > 0) && (url.length() > 0)) {
			if (URLUtil.isNetworkUrl(url)) {
				// The dialog closes before the update. The toast, keyboard hiding and refresh
				// happen only when update returns true.
				this.dialog.dismiss();
				// 赋值到临时书签
				this.bookmark.setPath(name);
				this.bookmark.setName(this.bookmark.getName());
				this.bookmark.setDescription(url);
				// 把临时书签数据更新到数据库
				if (this.parent.adapter.bookmarkManager.update(this.bookmark)) {
					// Toast
					ToastUtil.makeToast(this.parent.adapter.context,
							"修改成功", Toast.LENGTH_SHORT).show();
					// 关闭输入法
					SystemUtil.hideKeyboard((Activity) this.parent.adapter.context);
					// 重新加载列表
					this.parent.adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.makeToast(this.parent.adapter.context,
						"网址输入不规范", Toast.LENGTH_SHORT).show();
			}
		} else
			ToastUtil.makeToast(this.parent.adapter.context,
					"名称或网址不能为空", Toast.LENGTH_SHORT).show();
	}
}
