/*
 * Deletes one group row. It removes the entry at the captured position from the adapter's groups,
 * deletes the database row matched by the bookmark's getDescription(), and refreshes the list.
 */
package com.veltafen.browser.adapter;

import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.model.Config;
import com.veltafen.dialog.ToastUtil;

/**
 * 
 * 删除快速启动事件
 *
 */
class DeleteBookmarkListener  implements View.OnClickListener{
	private final int position;
	private final Config bookmark;
	final BookmarkGroupAdapter adapter;

	DeleteBookmarkListener(BookmarkGroupAdapter bookmarkGroupAdapter, int position, Config bookmark) {
		this.adapter = bookmarkGroupAdapter;
		this.position = position;
		this.bookmark = bookmark;
	}

	/**
	 * The row leaves the list before the database call and regardless of its result. Only the
	 * success toast depends on that result.
	 */
	@Override
	public void onClick(View v) {
		// 从列表移除
		this.adapter.groups.remove(this.position);
		// 数据库删除（确认删除）
		if (this.adapter.bookmarkManager.deleteByWebsite(this.bookmark.getDescription())) {
			// Toast提示
			ToastUtil.makeToast(this.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
		}
		// 重新加载列表
		this.adapter.notifyDataSetChanged();
	}
}
