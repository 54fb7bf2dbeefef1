/*
 * Handles clicks on every item of PageMenuPopup. It closes the menu first, then picks an action by
 * the clicked view's id. Actions use the popup's mode, url and host fragment, or the current tab
 * from WindowTabManager.
 */
package com.veltafen.browser.view;

import android.view.View;
import android.webkit.WebView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.SystemUtil;

class PageMenuClickListener implements View.OnClickListener
{
    final PageMenuPopup menu;
    
    PageMenuClickListener(PageMenuPopup menu)
    {
        this.menu = menu;
    }
    
    public void onClick(View view)
    {
        menu.dismiss();
        // The menu is already dismissed, so when MainActivity is not on top the click closes the
        // menu and does nothing else.
        if (!SystemUtil.isTopActivity(MainActivity.class.getSimpleName(), this.menu.context)) return;
        switch (view.getId())
        {
        //新窗口
        case R.id.new_window:
            menu.openNewWindow();
            break;
        //复制链接
        case R.id.copy_url:
        	menu.copyUrl();
            break;
        case R.id.find_in_page:
        	DialogHelper.showFindInPageDialog(menu.context);
            break;
        case R.id.share:
        	// This id starts text selection on the current tab's WebView, not on any view inside
        	// the menu.
        	menu.sendShiftKey(WindowTabManager.getInstance(menu.context).getCurrentWebView());
            return;
        case R.id.view_source:
        	menu.viewSource();
        	return;
        case R.id.close:
        	// Only image and image-link modes pass the menu's url to the share dialog; all other
        	// modes pass null for every argument.
        	if (menu.mode == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || menu.mode == WebView.HitTestResult.IMAGE_TYPE)
        	{
        		DialogHelper.showShareDialog(menu.context, null, null, menu.url);
        	}
        	else
        	{
        		DialogHelper.showShareDialog(menu.context, null, null, null);
        	}
            return;
        case R.id.save_image:
        	// The save_image and save_text ids both load the menu's url through the host fragment
        	// and differ only in the boolean passed.
        	menu.pageHost.loadUrl(menu.url, false);
            return;
        case R.id.save_text:
        	menu.pageHost.loadUrl(menu.url, true);
            return;
        case R.id.open_in_window:
        	// This id downloads the menu's url as an image on a new thread.
        	menu.saveImage(menu.url);
        	return;
        case R.id.add_to_bookmark:
        	DialogHelper.showBookmarkAddForCurrentPage(menu.context);
        	return;
        case R.id.zoom_in:
        	// Both zoom actions work on the current tab, whatever the menu's mode or url is.
        	WindowTabManager.getInstance(menu.context).getCurrentWebView().zoomIn();
        	return;
        case R.id.zoom_out:
        	WindowTabManager.getInstance(menu.context).getCurrentWebView().zoomOut();
        	return;
        case R.id.reload:
        	WindowTabManager.getInstance(menu.context).reload();
        	return;
        }
    }
}
