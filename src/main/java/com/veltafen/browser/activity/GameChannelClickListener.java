/*
 * Handles the game channel screen's header buttons. Close returns RESULT_OK with an empty intent
 * and slides left, and menu shows a popup under menuButton. The title search button, while
 * searchButton is visible, resets the search and reloads the grid for the subtitle being shown.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.DeletableListAdapter;
import com.veltafen.dialog.SystemUtil;

/**
 * GameChannel的点击事件监听器
 */
class GameChannelClickListener implements View.OnClickListener {
	//字段声明区
	final GameChannelActivity activity;

	//构造函数区
	GameChannelClickListener(GameChannelActivity activity) {
		this.activity = activity;
	}
	//覆盖/实现方法区

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.channel_close: // 点击关闭
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.channel_menu: // 点击菜单按钮
				PopupWindow window = activity.createPopupWindow();
				// The menu popup drops down below menuButton.
				window.showAsDropDown(activity.menuButton);
				break;
			case R.id.channel_title_search:  
				// 点击标题中的搜索按钮
				if (activity.searchButton.getVisibility() == View.VISIBLE) {
					activity.searchButton.setVisibility(View.GONE);
					activity.searchInput.setText("");
					activity.searchInput.clearFocus();
					// Making the container focusable gives focus somewhere to go once the input
					// releases it.
					activity.searchContainer.setFocusable(true);
					activity.searchContainer.setFocusableInTouchMode(true);
					SystemUtil.hideKeyboard(activity);
					// The subtitle text selects the source. "my games" refills gameList from
					// cacheWriter with a fresh adapter, and "all games" calls loadGameList. Any
					// other subtitle leaves the grid as it is.
					if (activity.subtitleText.getText().toString()
							.equals(activity.getString(R.string.my_games))) {
						activity.gameList.clear();
						activity.gameList.addAll(activity.cacheWriter.getAll());
						activity.listAdapter = new DeletableListAdapter(
								activity, activity.gameList);
						activity.gameGrid.setAdapter(activity.listAdapter);
						// 刷新网格视图
						activity.listAdapter.notifyDataSetChanged();
						// A grid hidden earlier is shown again, with the spinner animation stopped
						// and the error view hidden.
						if (activity.gridContainer.getVisibility() == View.GONE) {
							activity.gridContainer
									.setVisibility(View.VISIBLE);
							activity.loadingSpinner.clearAnimation();
							activity.errorView.setVisibility(View.GONE);
						}
					} else if (activity.subtitleText.getText().toString()
							.equals(activity.getString(R.string.all_games))) {
						activity.loadGameList();
					}
				}
				break;
		}
	}
}
