/*
 * A long press opens DialogHelper's file-action dialog for the pressed item, passing the item
 * list, its position and the adapter. Returning true marks the press as consumed.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.dialog.DialogHelper;

/**
 * 条目长按事件监听器
 */
class FileMgrItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	//字段声明区
	final FileMgrActivity activity;
	//构造函数区
	FileMgrItemLongClickListener(FileMgrActivity activity) {
		this.activity = activity;
	}
	//公有/实现方法区
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		//长按条目弹出操作菜单
		DialogHelper.showFileActionsDialog(activity,
				activity.fileItems, position, activity.fileAdapter);
		return true;
	}
}
