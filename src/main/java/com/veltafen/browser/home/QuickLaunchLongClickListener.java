package com.veltafen.browser.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veltafen.browser.R;

/**
 * 快速启动长按监听
 */
class QuickLaunchLongClickListener implements AdapterView.OnItemLongClickListener {
	final BrowserHomeFragment owner;

	QuickLaunchLongClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// The last cell, which opens the list, has no long-press action. Returning false leaves
		// the press unconsumed.
		if (position == (owner.siteAdapter.getCount() - 1)) {
			return false;
		}
		// topAnimEnabled lets edit-mode setup run once only. Clearing both flags skips the setup
		// on later long presses and stops taps from loading sites.
		if (owner.topAnimEnabled) {
			owner.topAnimEnabled = false;
			owner.bottomAnimEnabled = false;

			owner.mainPager.setHeldSecondView(true);

			// 快速启动可编辑
			owner.siteAdapter.setEditMode(true);
			owner.siteAdapter.notifyDataSetChanged();

			// 顶部显示关闭按钮
			if (owner.topBar.getVisibility() == View.VISIBLE
					&& owner.closeButton.getVisibility() == View.GONE) {
				owner.closeButton.setVisibility(View.VISIBLE);
			}
			if (owner.bottomActionButton.getVisibility() == View.GONE) {
				owner.bottomActionButton.setVisibility(View.VISIBLE);
			}
			// 隐藏底部导航栏
			if (owner.bottomBar.getVisibility() == View.VISIBLE) {
				owner.bottomBar.setVisibility(View.GONE);
			}

			// 调整自定义正文和底部宿主之间的距离
			RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) owner.contentLayout.getLayoutParams();
			contentParams.addRule(RelativeLayout.ABOVE, R.id.bottom_host_button);
			owner.contentLayout.setLayoutParams(contentParams);

			// 状态标签同样置于底部宿主之上
			RelativeLayout.LayoutParams statuParams = (RelativeLayout.LayoutParams) owner.statusLabel.getLayoutParams();
			statuParams.addRule(RelativeLayout.ABOVE, R.id.bottom_host_button);
			owner.statusLabel.setLayoutParams(statuParams);
		}
		// This runs on every long press, including when edit mode is already on.
		owner.siteGrid.setCanCreateImage(true);
		return true;
	}
}
