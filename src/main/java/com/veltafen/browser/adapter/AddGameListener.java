package com.veltafen.browser.adapter;

import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.model.Article;
import com.veltafen.dialog.ToastUtil;

/**
 * 
 * 添加新的快速启动条目事件
 *
 */
class AddGameListener implements View.OnClickListener {
	private final Article game;
	final RecommendListAdapter parent;

	AddGameListener(RecommendListAdapter adapter, Article game) {
		this.parent = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// Adds only while hasTwelveOrMore() is false. When full, only a toast shows and the list
		// is not refreshed.
		if (!parent.gameGroups.hasTwelveOrMore()) {
			parent.gameGroups.insert(game);
			parent.notifyDataSetChanged();
		} else {
			// Toast
			ToastUtil.makeToast(parent.context, "最多支持添加12个游戏",
					Toast.LENGTH_SHORT).show();
		}
	}
}
