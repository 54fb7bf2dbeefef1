/*
 * Closes QuickLaunchMgrActivity when either the back button or the action view is tapped, using
 * fade over hold as the exit transition; other ids are ignored.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;

class MgrBackClickListener implements View.OnClickListener {
	
	final QuickLaunchMgrActivity activity;
	
	MgrBackClickListener(QuickLaunchMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_mgr_back_btn:
			activity.finish();
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.activity_mgr_action:
			activity.finish();
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		default:
			break;
		}
	}
	
}
