/*
 * Starts an in-page search from a keyword dialog and then shows a find bar at the bottom of the
 * screen for moving through the matches. A click trims the keyword and rejects an empty one with a
 * toast. Otherwise it closes the keyword dialog, clears earlier matches through the window manager
 * and runs findAll on the current web view. The find bar's next, previous and close buttons get
 * FindNextListener, FindPreviousListener and ClearFindMatchesListener, each bound to that same web
 * view.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.utils.AppConfig;

import java.lang.reflect.Method;

/**
 * For find_in_page dialog
 *
 */
class FindInPageListener implements View.OnClickListener {

	private final EditText findText;
	private final Context context;
	private final Dialog dialog;

	FindInPageListener(EditText findText, Context context, Dialog dialog) {
		this.findText = findText;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		
		String keyword = findText.getText().toString().trim(); 
		if (keyword.length() <= 0) {
			ToastUtil.makeToast(context, "请输入关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		
		dialog.dismiss();
		
		WindowTabManager tabManager = WindowTabManager.getInstance(context);
		tabManager.clearMatches();
		
		// setFindIsUp方法:设置当前查询状态为是否展开UI. 
		final CustomWebView webView = tabManager.getCurrentWebView();
		//为了使下面的 findALL(key)方法起作用, 需要设置查询当前状态为 是否展开UI
		
		try {
			final Class<WebView> clazz = WebView.class;
			// setFindIsUp is a non-public WebView method reached by reflection; if it is missing
			// or the call fails, the exception is printed and findAll still runs.
			final Method method = clazz.getDeclaredMethod("setFindIsUp", Boolean.TYPE);
			method.setAccessible(true);
			method.invoke(webView, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 查询关键字
		webView.findAll(keyword);
		
		final Dialog find = new Dialog(context, R.style.AlertDialogAppCompat);
		find.setCancelable(true);
		// The back key cancels the bar, but touches outside it do not.
		find.setCanceledOnTouchOutside(false);
		
		View findContent = LayoutInflater.from(context).inflate(R.layout.find_in_page, null);
		
		LinearLayout layout = (LinearLayout) findContent.findViewById(R.id.find_dialog_container);
		TextView findNext = (TextView) findContent.findViewById(R.id.find_next);
		TextView findPre = (TextView) findContent.findViewById(R.id.find_pre);
		TextView findClose = (TextView) findContent.findViewById(R.id.find_close);
		
		AppConfig appConfig = AppConfig.getInstance(context);
		// Night mode only recolors the bar; in day mode the layout's own colors stay.
		if (appConfig.isNightMode()) {
			layout.setBackgroundColor(context.getResources().getColor(R.color.grey_right_item_content));
			findNext.setBackgroundResource(R.drawable.search_text_selector1);
			findNext.setTextColor(context.getResources().getColor(R.color.white));
			findPre.setBackgroundResource(R.drawable.search_text_selector1);
			findPre.setTextColor(context.getResources().getColor(R.color.white));
			findClose.setBackgroundResource(R.drawable.search_text_selector);
			findClose.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		findNext.setOnClickListener(new FindNextListener(this, webView));
		findPre.setOnClickListener(new FindPreviousListener(this, webView));
		findClose.setOnClickListener(new ClearFindMatchesListener(this, find, webView));
		find.setContentView(findContent);
		
		Window dialogWindow = find.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The bar's width is the full screen width in pixels, for example 1080 on a display 1080
		// pixels wide, and it is anchored at the bottom.
		lp.width = d.widthPixels; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(lp);
		
		find.show(); // 显示对话框
	}

}
