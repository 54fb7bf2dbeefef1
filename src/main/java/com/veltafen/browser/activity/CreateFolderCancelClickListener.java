/*
 * Closes the create-folder dialog when its cancel button is clicked, creating nothing.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

class CreateFolderCancelClickListener implements View.OnClickListener {
	//字段声明区
	private final Dialog dialog;
	
	final FileMgrActivity activity;

	//构造函数区
	CreateFolderCancelClickListener(FileMgrActivity parent, 
			Dialog dialog) {
		this.activity = parent;
		this.dialog = dialog;
	}
	//公有/实现方法区
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
