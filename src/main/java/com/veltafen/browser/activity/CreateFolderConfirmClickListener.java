/*
 * Validates the name typed into the new-folder dialog and creates that directory under
 * activity.currentPath. Empty names and names containing any of \ / : * ? " < > | are rejected
 * with a toast, and the dialog stays open. On success the dialog closes and the activity reloads
 * the current folder.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

import java.io.File;

/**
 * 新建文件夹名字的点击监听器
 */
class CreateFolderConfirmClickListener implements
		View.OnClickListener {
	//字段声明区
	final FileMgrActivity activity;

	/**
	 * Source of the folder name, read fresh on every click.
	 */
	private final EditText nameField;
	private final Dialog dialog;
	//构造函数区
	CreateFolderConfirmClickListener(FileMgrActivity parent, 
			EditText nameEditText, Dialog newFolderDialog) {
		this.activity = parent;
		this.nameField = nameEditText;
		this.dialog = newFolderDialog;
	}
	//公有/实现方法区
	public void onClick(View view) {
		String folderName = nameField.getText()
				.toString();
		// The text is checked exactly as typed, without trimming.
		if (!folderName.isEmpty()) {//名字不为空的时候
			if (folderName.contains("\\")
					|| folderName.contains("/")
					|| folderName.contains(":")
					|| folderName.contains("*")
					|| folderName.contains("?")
					|| folderName.contains("\"")
					|| folderName.contains("<")
					|| folderName.contains(">")
					|| folderName.contains("|")) {
				ToastUtil.makeToast(activity, "该目录名称中含有特殊字符",
								Toast.LENGTH_SHORT).show();
			} else {//名字处理没有问题
				// For example, a 300-character name becomes its first 255 characters, and the
				// existence check below uses the shortened name.
				if (folderName.length() > 255) {
					//字符串太长，进行截取字符串
					folderName = folderName.substring(0,
							255);
				}
				//根据当前路径新建新文件，
				File newDir = new File(activity.currentPath
						+ File.separator + folderName);
				// An existing file with this name counts as taken just like an existing directory.
				if (!newDir.exists()) {//当前文件不存在时，创建
					// mkdirs also creates missing parents. When it fails the dialog stays open;
					// otherwise it closes and the directory reloads to show the new folder.
					if (!newDir.mkdirs()) {
						ToastUtil.makeToast(activity, "创建失败",
								Toast.LENGTH_SHORT).show();
						return;
					}
					dialog.dismiss();
					activity.loadFolder(activity.currentPath);
					
					ToastUtil.makeToast(activity, "创建成功",
							Toast.LENGTH_SHORT).show();
				} else {// 当前文件夹已存在时
					ToastUtil.makeToast(activity, "该目录已存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			ToastUtil.makeToast(activity, "目录名不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}
}
