/*
 * Closes the edit dialog and hides the soft keyboard. The adapter's context, reached through the
 * parent EditBookmarkListener, must be an Activity for the cast.
 */
package com.veltafen.browser.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.veltafen.dialog.SystemUtil;

/**
 * 
 * 取消进行中的快速启动条目编辑操作事件
 *
 */
class CancelEditListener implements View.OnClickListener{
	    private final Dialog dialog;
		final EditBookmarkListener parent;

		CancelEditListener(final EditBookmarkListener editBookmarkListener, Dialog dialog) {
			this.parent = editBookmarkListener;
			this.dialog = dialog;
		}

	    @Override
	    public void onClick(View v)
	    {
	      // Nothing is saved here; the dialog is only closed.
	      this.dialog.dismiss();// 关闭对话框
	      SystemUtil.hideKeyboard((Activity)this.parent.adapter.context);// 回收键盘
	    }
}
