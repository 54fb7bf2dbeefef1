/*
 * Routes clicks from the top bar, the bottom toolbar, the panels and the side buttons to the home
 * fragment by view id. Most actions first close the bottom and window panels, then edit text, load
 * URLs, step through tabs, toggle panels, or start the scan and download screens. The back and
 * forward cases match the pager page and the button states to the mode of the tab reached.
 */
package com.veltafen.browser.home;

import android.content.Intent;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.DownloadActivity;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.dialog.SystemUtil;
import com.veltafen.zxing.activity.ScanQRCodeActivity;

class ToolbarClickListener implements View.OnClickListener {
	final BrowserHomeFragment owner;

	ToolbarClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.activity.toggle();
			break;

		case R.id.top_search_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			// The button label picks the action: "取消" leaves search mode and "搜索" loads the
			// trimmed query; any other label does nothing.
			if (owner.btnSearch.getText().equals("取消")) {
				owner.setSearchMode(0);
			} else if (owner.btnSearch.getText().equals("搜索")) {
				String url = owner.etSearch.getText().toString().trim();
				owner.loadUrl(url);
				SystemUtil.hideKeyboard(owner.activity);
			}
			break;

		case R.id.top_edit_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			// The same label check applies to the address bar, where "进入" loads the typed URL.
			if (owner.btnAddressUrl.getText().equals("取消")) {
				owner.setUrlEditMode(0);
			} else if (owner.btnAddressUrl.getText().equals("进入")) {
				String url = owner.etUrl.getText().toString().trim();
				owner.loadUrl(url);
				SystemUtil.hideKeyboard(owner.activity);
			}
			break;

		case R.id.top_clear_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.etUrl.setText("");
			break;

		case R.id.search_clear_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.etSearch.setText("");
			break;

		// Clicking the search bar opens its suggestion drop-down if it is closed and leaves the
		// panels as they are.
		case R.id.top_search_bar:
			if (!owner.etSearch.isPopupShowing()) {
				owner.etSearch.showDropDown();
			}
			break;

		case R.id.bottom_back_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.tabManager.selectPreviousTab();
			// Back targets: WebSite goes to page 0 with back disabled, QuickLaunch goes to page 1,
			// and WebView keeps the current page with both buttons enabled.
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
			break;

		case R.id.bottom_forward_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.tabManager.selectNextTab();
			// Forward to QuickLaunch enables forward only when the tab has loaded a page; forward
			// to WebView enables it only when the tab manager can go forward. Other modes leave
			// the page and the buttons unchanged.
			if (owner.tabManager.getCurrentTab().getMode() == TabMode.QuickLaunch) {
				owner.singleWebLayout.setCurrentItem(1);
				owner.btnBack.setEnabled(true);
				if (owner.tabManager.getCurrentTab().getHasLoaded()) {
					owner.btnForward.setEnabled(true);
				} else {
					owner.btnForward.setEnabled(false);
				}
			} else if (owner.tabManager.getCurrentTab().getMode() == TabMode.WebView) {
				owner.singleWebLayout.setCurrentItem(2);
				owner.btnBack.setEnabled(true);
				if (owner.tabManager.canGoForward()) {
					owner.btnForward.setEnabled(true);
				} else {
					owner.btnForward.setEnabled(false);
				}
			}
			break;

		case R.id.bottom_host_button:
			// This button is shown in quick-launch edit mode and runs resetLayout, the same call
			// the back key makes there.
			owner.resetLayout();
			break;

		case R.id.bottom_voice_button:
		case R.id.url_voice_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.startVoiceInput();
			break;

		case R.id.bottom_add_button:
			owner.hideBottomPanel(true);
			owner.hideWindowPanel(true);
			owner.tabManager.addNewTab();
			break;

		case R.id.bottom_tab_button:
			// The tab and window buttons test only for GONE, so an INVISIBLE panel counts as shown
			// and a click hides it.
			if (owner.ll_Pager.getVisibility() == View.GONE) {
				owner.showBottomPanel(true);
			} else {
				owner.hideBottomPanel(true);
			}
			break;

		case R.id.bottom_window_button:
			if (owner.windowPanel.getVisibility() == View.GONE) {
				owner.showWindowPanel(true);
			} else {
				owner.hideWindowPanel(true);
			}
			break;

		case R.id.fullscreen_button:
			// Full screen is switched off while the bars are shown, so selectPage restores every
			// button, and back on afterwards; a later touch on the page hides the bars again.
			owner.settings.setFullscreen(false);
			owner.setToolbarVisible(false, true);
			owner.settings.setFullscreen(true);
			// 快速启动处于编辑状态时，保持关闭按钮可见并隐藏底部导航栏
			if (!owner.bIsBottomAnimEnabled) {
				if (owner.rlTitleLayout.getVisibility() == View.VISIBLE
						&& owner.closeWindowView.getVisibility() == View.GONE) {
					owner.closeWindowView.setVisibility(View.VISIBLE);
				}
				if (owner.bottom_toolbar.getVisibility() == View.VISIBLE) {
					owner.bottom_toolbar.setVisibility(View.GONE);
				}
			}
			break;

		case R.id.bottom_save_button:
			owner.loadUrl(null, true);
			break;

		case R.id.top_more_page_button:
			// The two top page buttons move the bottom pager to page 0 or 1, and
			// TabPageChangeListener then marks the tab.
			owner.pager_Bottom.setCurrentItem(0);
			break;

		case R.id.top_small_page_button:
			owner.pager_Bottom.setCurrentItem(1);
			break;

		case R.id.scan_button:
		case R.id.url_scan_button:
			// Panels hide without animation before another activity opens; request codes 100 and
			// 600 identify whether scan or download is returning.
			owner.hideBottomPanel(false);
			owner.hideWindowPanel(false);
			Intent scanIntent = new Intent(owner.activity, ScanQRCodeActivity.class);
			owner.startActivityForResult(scanIntent, 100);
			owner.activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
			break;

		case R.id.download_button:
			owner.hideBottomPanel(false);
			owner.hideWindowPanel(false);
			Intent downloadIntent = new Intent(owner.activity, DownloadActivity.class);
			owner.startActivityForResult(downloadIntent, 600);
			owner.activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
			break;

		case R.id.download_tip_button:
			// The tip button stops and hides the side button's animation, then opens downloads
			// with the same code 600, so both entries return the same way.
			owner.ivSideButton.clearAnimation();
			owner.ivSideButton.setVisibility(View.GONE);
			Intent downloadTipIntent = new Intent(owner.activity, DownloadActivity.class);
			owner.startActivityForResult(downloadTipIntent, 600);
			owner.activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
			break;

		default:
			break;
		}
	}
}
