/*
 * On touch down, hides the keyboard and both panels without animation, then leaves the edit mode
 * that matches the current page; returns false so the touch continues.
 */
package com.veltafen.browser.home;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.veltafen.dialog.SystemUtil;

class SwitchPageTouchListener implements View.OnTouchListener {
	final BrowserHomeFragment owner;

	SwitchPageTouchListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 强制隐藏键盘
			SystemUtil.hideKeyboard(owner.activity);
			owner.hideWindowPanel(false);
			owner.hideBottomPanel(false);
			// 判断地址栏和搜索栏模式
			if (owner.singleWebLayout.getCurrentItem() < 2) {
				owner.setSearchMode(0);
			} else {
				owner.setUrlEditMode(0);
			}
		}
		return false;
	}
}
