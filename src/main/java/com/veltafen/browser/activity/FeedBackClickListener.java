/*
 * Handles the feedback screen's buttons. Close hides the keyboard, finishes the activity and plays
 * a slide-right transition; submit delegates to submitFeedback. Any other view id does nothing.
 */
package com.veltafen.browser.activity;

import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.dialog.SystemUtil;

class FeedBackClickListener implements View.OnClickListener {
	// 字段声明区
	final FeedBackActivity activity;

	// 构造函数区
	FeedBackClickListener(FeedBackActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_feedback_close:// 点击关闭按钮
				SystemUtil.hideKeyboard(activity);
				activity.finish();
				// 过渡动画
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.feedback_submit:  // 点击提交按钮
				activity.submitFeedback();
				break;
			}
	}

}
