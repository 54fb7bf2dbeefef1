/*
 * A long press on a quick-launch cell enters edit mode. The first such press clears both animation
 * flags, switches the adapter to edit mode, shows the close and grab buttons, hides the bottom
 * toolbar and anchors the content and label above the host button. Every long press not on the
 * last cell enables image creation on the grid.
 */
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
		// The last cell opens the quick-launch list when tapped, so it never enters edit mode;
		// returning false leaves its long press unconsumed.
		if (position == (owner.quickLaunchAdapter.getCount() - 1)) {
			return false;
		}
		// bIsToolbarAnimEnabled lets edit-mode setup run once only. Clearing both flags skips the setup
		// on later long presses and stops taps from loading sites.
		if (owner.bIsToolbarAnimEnabled) {
			owner.bIsToolbarAnimEnabled = false;
			owner.bIsBottomAnimEnabled = false;

			owner.singleWebLayout.setHeldSecondView(true);

			// 快速启动可编辑
			owner.quickLaunchAdapter.setEditMode(true);
			owner.quickLaunchAdapter.notifyDataSetChanged();

			// 顶部显示关闭按钮
			if (owner.rlTitleLayout.getVisibility() == View.VISIBLE
					&& owner.closeWindowView.getVisibility() == View.GONE) {
				owner.closeWindowView.setVisibility(View.VISIBLE);
			}
			if (owner.btnQuickGrab.getVisibility() == View.GONE) {
				owner.btnQuickGrab.setVisibility(View.VISIBLE);
			}
			// 隐藏底部导航栏
			if (owner.bottom_toolbar.getVisibility() == View.VISIBLE) {
				owner.bottom_toolbar.setVisibility(View.GONE);
			}

			// 调整自定义正文和底部宿主之间的距离
			RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) owner.siteContentView.getLayoutParams();
			// The host button is the one whose click runs resetLayout to leave edit mode, so the
			// content sits directly above it while the bottom toolbar is gone.
			contentParams.addRule(RelativeLayout.ABOVE, R.id.bottom_host_button);
			owner.siteContentView.setLayoutParams(contentParams);

			// 状态标签同样置于底部宿主之上
			RelativeLayout.LayoutParams statuParams = (RelativeLayout.LayoutParams) owner.label.getLayoutParams();
			statuParams.addRule(RelativeLayout.ABOVE, R.id.bottom_host_button);
			owner.label.setLayoutParams(statuParams);
		}
		owner.quickLaunchView.setCanCreateImage(true);
		return true;
	}
}
