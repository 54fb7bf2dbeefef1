/*
 * Reacts to the left menu closing: it ends the timing event that was started on open, then either
 * forwards a URL queued while the menu was open to the activity's handler, or on the first run
 * opens the game channel screen.
 */
package com.veltafen.browser.activity;

import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.slidingmenu.ui.OnMenuClosedListener;

class LeftMenuCloseListener implements OnMenuClosedListener {
	final MainActivity activity;

	LeftMenuCloseListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void onMenuClosed() {
		StatService.onEventEnd(this.activity, "showLeftMenuTime", "显示左边侧边栏时长");
		// A pending URL takes priority over the first-run case, and both flags are cleared after
		// sending so that URL goes out only once.
		if ((this.activity.urlPending) && (this.activity.pendingUrl != null)) {
			this.activity.delayedHandler.obtainMessage(3,
					this.activity.pendingUrl).sendToTarget();
			this.activity.urlPending = false;
			this.activity.pendingUrl = null;
			return;
		} else if (this.activity.firstRun) {
			this.activity.firstRun = false;
			Intent intent = new Intent(this.activity,
					GameChannelActivity.class);
			this.activity.navigationFragment.startActivityForResult(intent, 500);
			this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
