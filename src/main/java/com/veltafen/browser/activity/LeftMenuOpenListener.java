/*
 * Each time the left menu opens, it counts the event, starts the timer that LeftMenuCloseListener
 * ends under the same event id, and hides the soft keyboard.
 */
package com.veltafen.browser.activity;

import com.baidu.mobstat.StatService;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.slidingmenu.ui.OnMenuOpenedListener;

class LeftMenuOpenListener implements OnMenuOpenedListener {
	final MainActivity activity;

	LeftMenuOpenListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onMenuOpened() {
		StatService.onEvent(this.activity, "showLeftMenuCount", "显示左边侧边栏次数", 1);
		StatService.onEventStart(this.activity, "showLeftMenuTime", "显示左边侧边栏时长");
		SystemUtil.hideKeyboard(this.activity);
	}
}
