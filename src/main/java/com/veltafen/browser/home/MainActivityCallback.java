/*
 * Handles back-key, menu-key and orientation events for the browser home fragment by reading and
 * changing its views and tab manager. The back handler closes the first open layer in a fixed
 * order, then steps back through tabs, and finally runs a timed double-press exit. The menu
 * handler toggles the bottom panel. Orientation changes swap the pager arrow images and the
 * quick-launch column count.
 */
package com.veltafen.browser.home;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.MenuStateCallback;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.dialog.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 返回键、菜单键与屏幕方向变化回调
 */
class MainActivityCallback implements MenuStateCallback {
	final BrowserHomeFragment owner;

	MainActivityCallback(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean isMenuOpen() {
		SystemUtil.hideKeyboard(owner.activity);

		if (owner.etSearch.isPopupShowing()) {
			owner.etSearch.dismissDropDown();
		}
		// Order matters: each press closes only the first visible layer in this chain, e.g. an
		// open sliding menu hides first even when the window panel is also visible.
		if (owner.activity.getSlidingMenu().isMenuShowing()) {
			owner.activity.showContent();
		} else if (owner.windowPanel.getVisibility() == View.VISIBLE) {
			owner.hideWindowPanel(true);
		} else if (owner.ll_Pager.getVisibility() == View.VISIBLE) {
			owner.hideBottomPanel(true);
		} else if (owner.btnAddressUrl.getVisibility() == View.VISIBLE) {
			owner.setUrlEditMode(0);
		} else if (owner.btnSearch.getVisibility() == View.VISIBLE) {
			owner.setSearchMode(0);
		} else if (owner.tabManager.getCurrentTab().getMode() == TabMode.WebView) {
			// When canZoomOut is true, the press hides the custom view instead of moving back a
			// tab.
			if (owner.tabManager.getCurrentTab().canZoomOut()) {
				owner.tabManager.getCurrentWebView().hideCustomView();
			} else {
				owner.tabManager.selectPreviousTab();
				// Button states follow the tab reached: a WebSite tab has nothing behind it, so
				// back is disabled.
				if (owner.tabManager.getCurrentTab().getMode() == TabMode.WebSite) {
					owner.singleWebLayout.setCurrentItem(0);
					owner.btnBack.setEnabled(false);
					owner.btnForward.setEnabled(true);
				} else if (owner.tabManager.getCurrentTab().getMode() == TabMode.QuickLaunch) {
					owner.singleWebLayout.setCurrentItem(1);
					owner.btnBack.setEnabled(true);
					owner.btnForward.setEnabled(true);
				} else if (owner.tabManager.getCurrentTab().getMode() == TabMode.WebView) {
					owner.btnBack.setEnabled(true);
					owner.btnForward.setEnabled(true);
				}
			}
		} else {
			// In quick-launch edit mode the press leaves edit mode through resetLayout instead of
			// starting the exit sequence.
			if (!owner.bIsBottomAnimEnabled) {
				owner.resetLayout();
				return false;
			}
			// backPressedOnce acts as the double-press exit flag. A second press within 3 seconds
			// finishes all activities; otherwise a toast is shown and the flag is set.
			if (owner.backPressedOnce) {
				MyApplication.getInstance().finishActivities();
			} else {
				ToastUtil.makeToast(owner.activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				owner.backPressedOnce = true;
				ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
				// 从第一次按下开始计时，3秒后重置退出标志
				service.schedule(new ExitResetTask(this), 3000, TimeUnit.MILLISECONDS);
				// After shutdown the executor takes no new tasks but still runs the delayed reset,
				// and its thread ends once that task fires.
				service.shutdown();
			}
		}
		return false;
	}

	@Override
	public boolean isMenuEnabled() {
		// The menu key toggles the bottom panel by ll_Pager visibility and always reports the key
		// as handled.
		if (owner.ll_Pager.getVisibility() == View.VISIBLE) {
			owner.hideBottomPanel(true);
		} else {
			owner.showBottomPanel(true);
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait uses the left-arrow selectors for both arrows and 4 quick-launch columns;
		// landscape uses the right-arrow selectors and 6 columns, each in a night or day variant.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (owner.settings.isNightMode()) {
				owner.ivLeft.setImageResource(R.drawable.bg_dark_pager_left_selector);
				owner.ivRight.setImageResource(R.drawable.bg_dark_pager_left_selector);
			} else {
				owner.ivLeft.setImageResource(R.drawable.bg_pager_left_selector);
				owner.ivRight.setImageResource(R.drawable.bg_pager_left_selector);
			}
			owner.quickLaunchView.setNumColumns(4);
		} else {
			if (owner.settings.isNightMode()) {
				owner.ivLeft.setImageResource(R.drawable.bg_dark_pager_right_selector);
				owner.ivRight.setImageResource(R.drawable.bg_dark_pager_right_selector);
			} else {
				owner.ivLeft.setImageResource(R.drawable.bg_pager_right_selector);
				owner.ivRight.setImageResource(R.drawable.bg_pager_right_selector);
			}
			owner.quickLaunchView.setNumColumns(6);
		}
	}
}
