/*
 * Static helpers that build and show the browser's dialogs, plus a few related tasks: sharing
 * through ShareSDK, recycling bitmaps, a timed loading animation and a background update check.
 * Most dialog methods follow the same sequence. They create a Dialog with R.style.dialog, set how
 * it may be cancelled, inflate a layout and look up its views. If AppConfig reports night mode
 * they recolour those views, then set texts and attach listener objects that carry the dialog and
 * the data they act on. Finally showCenteredDialog sets the content and shows it. The class keeps
 * no state of its own; work after the dialog is shown happens in those listener classes. Because
 * Dialog needs a Looper, callers run these on a looper thread.
 */
package com.veltafen.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BookmarkListAdapter;
import com.veltafen.browser.adapter.TextListAdapter;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.model.FileItem;
import com.veltafen.browser.multiplewindow.CustomWebView;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.AppDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 对话框帮助类。
 */
@SuppressLint("SetJavaScriptEnabled")
public class DialogHelper {

	/**
	 * 显示居中对话框
	 * 
	 * @param dialog
	 *            对话框
	 * @param rootView
	 *            对话框内容页面的根视图
	 * @param context
	 *            自定义对话框的上下文
	 */
	public static void showCenteredDialog(Dialog dialog, View rootView,
			Context context) {
		// The content view is set before the window is touched so that the window attributes read
		// next belong to the laid-out dialog; every dialog method here except the screenshot and
		// progress dialogs ends by calling this.
		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lParams = window.getAttributes();
		// The width is 90% of the screen width in pixels, truncated to int; for example a 1080 px
		// wide display gives (int)(1080 * 0.9) = 972 px. Height is left as the layout defines it,
		// and the gravity set above keeps the window centred.
		lParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setAttributes(lParams);
		dialog.show();
	}

	/**
	 * 显示网络错误对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 */
	public static void showNetworkErrorDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		// Back and taps outside both close this dialog, because it only reports the failure and
		// offers a way to the settings.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_network_error, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_curtain_network_a);
		TextView titlebar = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_b);
		TextView titleLine = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_c);
		TextView negative_btn = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_d);
		TextView messageBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_e);
		TextView positive_btn = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_f);
		// Night mode is read once while the dialog is built, so a dialog already on screen keeps
		// its colours if the mode changes while it is open.
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titlebar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titlebar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			// Color.argb(48, 170, 170, 170) is a mid grey at alpha 48 of 255, about 19% opaque;
			// every divider line in this class uses the same value, so changing one means changing
			// them all to stay consistent.
			titleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			negative_btn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			negative_btn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			messageBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			positive_btn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			positive_btn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titlebar.setText("网络连接失败，请检查网络");
		negative_btn.setText("取消");
		positive_btn.setText("设置");
		// The listeners receive the dialog itself, so they can close it; the settings listener
		// also gets the context it needs to open another screen.
		negative_btn.setOnClickListener(new DismissClickListener(dialog));
		positive_btn.setOnClickListener(new OpenNetworkSettingsListener(dialog,
				context));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示网页弹窗对话框。
	 * 
	 * @param iconId
	 *            图标ID
	 * @param title
	 *            标题文本
	 * @param message
	 *            信息内容文本
	 * @param result
	 *            网页弹窗回调对象
	 */
	public static void showJsAlertDialog(final Context context, int iconId,
			String title, String message, final JsResult result) {
		// The page's alert or confirm is waiting on result, so it has to be answered. For that
		// reason this dialog cannot be cancelled by back or by an outside tap, and only the two
		// buttons close it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_authentication, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_jsalert_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_b);
		TextView bottomTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_c);
		TextView messageView = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_d);
		TextView topMessageLine = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_e);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_f);
		TextView buttonLine = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_g);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_jsalert_h);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			bottomTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			messageView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			topMessageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			buttonLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		// The title shows where the message came from, the word "来自：" followed by the caller's
		// title, and the caller's icon goes to the left of it.
		titleBar.setText("来自：" + title);
		titleBar.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		messageView.setText(message);
		confirmView.setText("确定");
		cancelView.setText("取消");
		// Confirm and cancel each get the same JsResult and dialog; which one the user presses
		// decides how result is answered.
		confirmView.setOnClickListener(new JsConfirmListener(result, dialog));
		cancelView.setOnClickListener(new JsCancelListener(result, dialog));
		// The key listener is attached in addition to setCancelable(false), so key presses such as
		// back are routed through it while the page waits.
		dialog.setOnKeyListener(new PromptBlockKeyListener());
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示HTTP认证对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param view
	 *            发起认证请求的WebView
	 * @param handler
	 *            HttpAuthHandler对象
	 * @param host
	 *            认证主机
	 * @param realm
	 *            认证域
	 */
	public static void showHttpAuthDialog(final Context context,
			WebView view, final HttpAuthHandler handler, final String host,
			final String realm) {
		// Both start as null; they only become non-null when the WebView returns a stored pair for
		// this host and realm.
		String userName = null;
		String password = null;
		// Stored credentials are consulted only when the handler allows it and a WebView was
		// given, because the lookup goes through that WebView.
		if (handler.useHttpAuthUsernamePassword() && view != null) {
			final String[] up = view
					.getHttpAuthUsernamePassword(host, realm);
			// Only an array of exactly two entries is read, as user name and password. Any other
			// shape, or null, leaves both values null and leads to the dialog.
			if (up != null && up.length == 2) {
				userName = up[0];
				password = up[1];
			}
		}
		// The handler proceeds silently only when both stored values are non-null. If the stored
		// pair is, for example, a user name with a null password, the dialog is shown with the
		// user name filled in.
		if (userName != null && password != null) {
			// 使用已保存的用户名和密码
			handler.proceed(userName, password);
		} else {
			// 显示认证对话框
			final Dialog dialog = new Dialog(context, R.style.dialog);
			// This dialog may be cancelled. The cancel listener attached below answers the handler
			// in that case too, so the request is not left unanswered.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			View rootView = LayoutInflater.from(context).inflate(
					R.layout.dialog_new_custom, null);
			LinearLayout contentLayout = (LinearLayout) rootView
					.findViewById(R.id.dialog_http_auth_a);
			TextView titleBar = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_b);
			TextView bottomTitleLine = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_c);
			EditText username = (EditText) rootView
					.findViewById(R.id.dialog_http_auth_d);
			EditText passwordEdit = (EditText) rootView
					.findViewById(R.id.dialog_http_auth_e);
			TextView usernameLine = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_f);
			TextView confirmView = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_g);
			TextView confirmLine = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_h);
			TextView cancelView = (TextView) rootView
					.findViewById(R.id.dialog_http_auth_i);
			if (AppConfig.getInstance(context).isNightMode()) {
				contentLayout.setBackgroundColor(context.getResources().getColor(
						R.color.dialog_night_background));
				titleBar.setBackgroundColor(context.getResources().getColor(
								R.color.dialog_night_textbar_background));
				titleBar.setTextColor(context.getResources().getColor(
						R.color.dialog_night_textbar_text));
				bottomTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
				username.setBackgroundResource(R.drawable.edit_text_bg_night_post);
				username.setTextColor(context.getResources().getColor(
						R.color.dialog_night_text));
				username.setHintTextColor(context.getResources().getColor(
						R.color.dialog_night_text));
				passwordEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
				passwordEdit.setTextColor(context.getResources().getColor(
						R.color.dialog_night_text));
				passwordEdit.setHintTextColor(context.getResources().getColor(
						R.color.dialog_night_text));
				usernameLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
				confirmView
						.setBackgroundResource(R.drawable.dialog_night_ok_btn);
				confirmView.setTextColor(context.getResources().getColor(
						R.color.dialog_night_font_color));
				confirmLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
				cancelView.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
				cancelView.setTextColor(context.getResources().getColor(
						R.color.dialog_night_font_color));
			}
			// Prefilling happens only for values that came back non-null from the stored pair;
			// otherwise the layout's empty fields stay as they are.
			if (userName != null) {
				username.setText(userName);
			}
			if (password != null) {
				passwordEdit.setText(password);
			}
			// Each field gets its own listener instance bound to that field.
			username.setOnFocusChangeListener(new SelectAllOnFocusListener(
					username));
			passwordEdit.setOnFocusChangeListener(new SelectAllOnFocusListener(
					passwordEdit));
			// The confirm listener gets both fields, the WebView, host and realm as well as the
			// handler. It reads what the user typed at click time, not the values prefilled here.
			confirmView.setOnClickListener(new HttpAuthConfirmListener(
					username, passwordEdit, view, host, realm, handler, dialog));
			cancelView.setOnClickListener(new HttpAuthCancelListener(handler,
					dialog));
			// Three paths end this dialog: confirm, the cancel button and a system cancel such as
			// back or an outside tap; each has its own listener holding the handler.
			dialog.setOnCancelListener(new HttpAuthDialogCancelListener(
					handler));
			showCenteredDialog(dialog, rootView, context);
		}
	}

	/**
	 * 显示添加书签对话框。
	 * 
	 * @param context
	 *            上下文
	 * @param returnView
	 *            返回键
	 * @param bookmarkListView
	 *            书签列表
	 * @param addBookmarks
	 *            书签集合
	 * @param addAdapter
	 *            书签列表的适配器
	 */
	public static void showBookmarkAddDialog(Context context,
			ImageView returnView, ListView bookmarkListView,
			ArrayList addBookmarks, BookmarkListAdapter addAdapter) {
		// Builds an add-bookmark form with empty fields; on confirm the listener receives the two
		// fields, the list views, the collection and its adapter.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_add_bookmark, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_addbook_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_addbook_b);
		TextView titleBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_c);
		TextView title = (TextView) rootView
				.findViewById(R.id.dialog_addbook_d);
		EditText titleEdit = (EditText) rootView
				.findViewById(R.id.dialog_addbook_e);
		TextView summary = (TextView) rootView
				.findViewById(R.id.dialog_addbook_f);
		EditText summaryEdit = (EditText) rootView
				.findViewById(R.id.dialog_addbook_g);
		TextView pos_bottom_line = (TextView) rootView
				.findViewById(R.id.dialog_addbook_h);
		TextView pos_btn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_i);
		TextView neg_bottom_line = (TextView) rootView
				.findViewById(R.id.dialog_addbook_j);
		TextView cancel_btn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_k);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			title.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			titleEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleEdit.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			summary.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			summaryEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			summaryEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			summaryEdit.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			pos_bottom_line.setBackgroundColor(Color.argb(48, 170, 170, 170));
			pos_btn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			pos_btn.setTextColor(context.getResources().getColor(
							R.color.dialog_night_textbar_text));
			neg_bottom_line.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancel_btn.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancel_btn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBar.setText("添加书签");
		title.setText("名称：");
		summary.setText("网址：");
		pos_btn.setText("确定");
		cancel_btn.setText("取消");
		// The confirm listener is handed the caller's list, ListView, return view and adapter, so
		// the bookmark screen that opened this dialog can be updated from the typed name and
		// address.
		pos_btn.setOnClickListener(new AddBookmarkRefreshListener(titleEdit,
				summaryEdit, context, dialog, returnView, bookmarkListView,
				addBookmarks, addAdapter));
		// Cancel goes through a listener that also receives the context, unlike the plain dismiss
		// listeners elsewhere; the same listener class is used by every bookmark and quick-launch
		// form here.
		cancel_btn.setOnClickListener(new DismissAndHideKeyboardListener(dialog,
				context));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 分享至平台。
	 * 
	 * @param context
	 *            上下文
	 * @param shareTo
	 *            枚举
	 * @param text
	 *            分享内容
	 * @param localIconPath
	 *            本地图片
	 * @param webIconPath
	 *            网络图片
	 * @param downloadPath
	 *            下载地址
	 */
	public static void shareToPlatform(Context context, SharePlatform shareTo,
			String text, String localIconPath, String webIconPath,
			String downloadPath) {
		// 初始化分享SDK
		ShareSDK.initSDK(context);
		// The switch maps the SharePlatform value to the ShareSDK platform name passed to
		// setPlatform below; for example Wechat_Moments selects WechatMoments.NAME.
		String platform = "";
		switch (shareTo) {
		case QQ_ZONE:
			platform = QZone.NAME;
			break;
		case TencentWeibo:
			platform = TencentWeibo.NAME;
			break;
		case SinaWeibo:
			platform = SinaWeibo.NAME;
			break;
		case Renren:
			platform = Renren.NAME;
			break;
		case QQ:
			platform = QQ.NAME;
			break;
		case Yixin_Moments:
			platform = YixinMoments.NAME;
			break;
		case Wechat_Moments:
			platform = WechatMoments.NAME;
			break;
		// Any value without its own case falls back to QQ.NAME, so a new SharePlatform constant
		// shares to QQ until a case is added for it.
		default:
			platform = QQ.NAME;
			break;
		}
		// 设置要分享的内容
		final OnekeyShare oks = new OnekeyShare();
		// These are OnekeyShare settings: single sign-on is turned off for authorisation, and the
		// notification uses the launcher icon and the app name.
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launchers, context.getString(R.string.app_name));
		// 分享标题
		oks.setTitle("#" + context.getString(R.string.app_name) + "#"
				+ "分享");
		// 分享链接
		oks.setTitleUrl("http://www.portal.example/json.aspx?html=2&getdata1=1&tablename=netgame&ziduan=gname&tiaojian=netdir='uu'");
		// 分享文本
		oks.setText(text);
		// 分享图标
		if (TextUtils.isEmpty(localIconPath)) {
			// TextUtils.isEmpty treats null and "" alike, so either one selects the logo path from
			// AppDirectories as the local image.
			oks.setImagePath(AppDirectories.getInstance(context).logoPath);
		} else {
			oks.setImagePath(localIconPath);
		}
		// 分享链接网络图
		if (TextUtils.isEmpty(webIconPath)) {
			// As with the local image, an empty or null web image path falls back to a fixed image
			// address.
			oks.setImageUrl("http://dl.portal.example/uu/uu.png");
		} else {
			oks.setImageUrl(webIconPath);
		}
		// 分享下载地址
		if (TextUtils.isEmpty(downloadPath)) {
			// An empty or null downloadPath falls back to the fixed package link; showShareDialog
			// relies on this when it passes its download link through.
			oks.setUrl("http://dl.portal.example/uu/uubrowser.apk");
		} else {
			oks.setUrl(downloadPath);
		}
		// The comment and site name both use the app_name string resource, so renaming the app
		// changes them together.
		oks.setComment("感谢您对" + context.getString(R.string.app_name) + "的支持");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://home.portal.example/");
		// 使用对话框的形式
		oks.setDialogMode();
		// 指定分享的平台
		oks.setPlatform(platform);
		// 启动分享
		oks.show(context);
	}

	/**
	 * 显示文件信息。
	 * 
	 * @param context
	 * @param info
	 */
	public static void showFileInfoDialog(final Context context, FileItem info) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_file_info, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_fileinfo_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_c);
		TextView nameView = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_d);
		TextView locationView = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_e);
		TextView sizeView = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_f);
		TextView lastModifyView = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_g);
		TextView remarkLine = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_h);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_fileinfo_i);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			nameView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			locationView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			sizeView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			lastModifyView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			remarkLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		// The path comes from getPath(), and File calls below use that path directly.
		String path = info.getPath();
		// The dialog reads size and type from the File for this path, while the name and
		// modification time come from the FileItem itself.
		File file = new File(path);
		// For a directory the size row is hidden but still filled in below; File.length() on a
		// directory does not give a folder total.
		if (file.isDirectory()) {
			sizeView.setVisibility(View.GONE);
		}
		nameView.setText("名称：" + info.getName());
		locationView.setText("保存位置：" + path);
		// File.length() returns 0 for a path that does not exist, so a missing file is shown with
		// a zero size instead of an error.
		sizeView.setText("大小：" + StorageUtil.formatSize(file.length()));
		lastModifyView.setText("最后修改时间：" + info.getLastModified());
		confirmView.setOnClickListener(new ClosePopupListener(dialog));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示重命名文件名的对话框。
	 * 
	 * @param context
	 * @param renameInfo
	 * @param adapter
	 *            文件列表的适配器
	 */
	public static void showRenameFileDialog(final Context context,
			final FileItem renameInfo, final TextListAdapter adapter) {
		// Builds a one-field rename form. The confirm listener gets the field, the FileItem being
		// renamed and the list adapter, so the list can be refreshed after the rename.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_rename_path, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_rename_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_rename_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_rename_c);
		EditText nameEdit = (EditText) rootView
				.findViewById(R.id.dialog_rename_d);
		TextView topMessageLine = (TextView) rootView
				.findViewById(R.id.dialog_rename_e);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_rename_f);
		TextView messageLine = (TextView) rootView
				.findViewById(R.id.dialog_rename_g);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_rename_h);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			nameEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			nameEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			nameEdit.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			topMessageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			messageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
		}
		titleBar.setText("重命名");
		titleBar.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_icon_edit, 0, 0, 0);
		nameEdit.setHint("请输入文件名");
		// The field starts with the current name, so confirming without edits passes the unchanged
		// name to the listener.
		nameEdit.setText(renameInfo.getName());
		nameEdit.setOnFocusChangeListener(new FileNameFocusListener(nameEdit));
		confirmView.setOnClickListener(new RenameFileListener(nameEdit,
				context, renameInfo, dialog, adapter));
		cancelView.setOnClickListener(new CloseDialogListener(dialog));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示升级对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param updateChecker
	 *            包含升级信息的更新检查器
	 */
	public static void showUpdateDialog(final Context context,
			final UpdateChecker updateChecker) {
		// Back closes this dialog but an outside tap does not. Any way of closing it runs the
		// dismiss listener set below, which ends the looper captured when the dialog was built.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_upgrade, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_upgrade_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_c);
		TextView versionUpdateTv = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_d);
		TextView upgradeMsgTv = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_e);
		TextView latestVersionTv = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_f);
		TextView currentVersionTv = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_g);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_h);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_upgrade_i);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			versionUpdateTv.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			upgradeMsgTv.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			latestVersionTv.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			currentVersionTv.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			confirmView.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		titleBar.setText(context.getString(R.string.app_name) + "有新版本可以升级");
		// The update description may hold a backslash followed by n as two literal characters;
		// replace turns each such pair into a real line break, so "A\nB" as typed in the data
		// shows as two lines.
		upgradeMsgTv
				.setText(updateChecker.updateInfo.getDescription().replace("\\n", "\n"));
		latestVersionTv.setText("最新版本：" + updateChecker.updateInfo.getVersionName());
		// The current version is read from the installed package through PackageHelper, while the
		// latest one comes from the checker's update info.
		currentVersionTv.setText("当前版本："
				+ PackageHelper.getVersionName(context.getPackageName(), context));
		// Confirm gets the UpdateChecker itself, so whatever confirming does is driven from the
		// checker after the dialog is dismissed.
		confirmView.setOnClickListener(new DismissAndRunListener(dialog,
				updateChecker));
		cancelView.setOnClickListener(new DialogDismissListener(dialog));
		// Its one caller, UpdateCheckTask, shows it from a worker thread whose looper ends with it.
		dialog.setOnDismissListener(new LooperQuitListener(Looper.myLooper()));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示打开外部应用程序的对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param url
	 *            用来启动外部应用程序的URL
	 */
	public static void showOpenExternalDialog(final Context context,
			String url) {
		// Only URLs that isExternalScheme accepts are handed on. For any other URL this method
		// does nothing, shows no dialog and returns.
		if (isExternalScheme(url)) {
			try {
				// 检测到用户想打开的不是网址，就把网址当做内容，让外部应用程序打开。
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				((Activity) context).startActivity(intent);
			} catch (Exception e) {
				// This branch runs when startActivity throws, for example when no installed app
				// handles the URL, or when context is not an Activity and the cast fails. Either
				// way the user gets one error dialog.
				final Dialog dialog = new Dialog(context, R.style.dialog);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				View rootView = LayoutInflater.from(context).inflate(
						R.layout.dialog_prompt, null);
				LinearLayout contentLayout = (LinearLayout) rootView
						.findViewById(R.id.dialog_open_external_a);
				TextView titleBar = (TextView) rootView
						.findViewById(R.id.dialog_open_external_b);
				TextView titleLine = (TextView) rootView
						.findViewById(R.id.dialog_open_external_c);
				TextView messageView = (TextView) rootView
						.findViewById(R.id.dialog_open_external_d);
				TextView bottomLine = (TextView) rootView
						.findViewById(R.id.dialog_open_external_e);
				TextView confirmView = (TextView) rootView
						.findViewById(R.id.dialog_open_external_f);
				if (AppConfig.getInstance(context).isNightMode()) {
					contentLayout.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_background));
					titleBar.setBackgroundColor(context.getResources().getColor(
									R.color.dialog_night_error_background));
					titleBar.setTextColor(context.getResources().getColor(
							R.color.dialog_night_textbar_text));
					titleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
					messageView.setTextColor(context.getResources().getColor(
							R.color.dialog_night_text));
					bottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
					confirmView.setBackgroundResource(R.drawable.dialog_night_ok_btn);
					confirmView.setTextColor(context.getResources().getColor(
							R.color.dialog_night_text));
				}
				titleBar.setText("出错了");
				// The message names the URL that could not be opened; there is only a confirm
				// button, and the dialog cannot be cancelled any other way.
				messageView.setText("系统暂无安装能打开" + url + "的程序");
				confirmView.setText("确定");
				confirmView.setOnClickListener(new DismissDialogListener(
						dialog));
				showCenteredDialog(dialog, rootView, context);
			}
		}
	}

	/**
	 * 显示赋予获取位置信息权限的对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param origin
	 *            网页请求位置信息的主机
	 * @param callback
	 *            网页请求获得位置信息的回调
	 */
	public static void showLocationPermissionDialog(Context context,
			String origin, final GeolocationPermissions.Callback callback) {
		// The page is waiting on callback for a location decision, so this dialog is not
		// cancellable; only the allow and deny buttons close it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_geo_permit, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_geo_permit_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_c);
		TextView messageView = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_d);
		TextView topMessageLine = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_e);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_f);
		TextView bottomLine = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_g);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_geo_permit_h);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			messageView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			topMessageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			bottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBar.setText("请注意");
		messageView.setText("是否允许获取当前位置信息？");
		confirmView.setText("确定");
		cancelView.setText("取消");
		// Both listeners get the same callback, origin and dialog; which button is pressed decides
		// the answer given for that origin.
		confirmView.setOnClickListener(new GeoAllowListener(callback, origin,
				dialog));
		cancelView.setOnClickListener(new GeoDenyListener(callback, origin,
				dialog));
		// Key events go to a blocking listener so the decision cannot be skipped with a key press
		// while the callback waits.
		dialog.setOnKeyListener(new DialogBlockKeyListener());
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示网页确认对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param title
	 *            对话框标题文本
	 * @param message
	 *            对话框信息文本
	 * @param result
	 *            包含网页回调的对象
	 */
	public static void showJsConfirmDialog(Context context, String title,
			String message, JsResult result) {
		// A confirm request reuses the alert dialog, which already has confirm and cancel buttons,
		// with a fixed icon next to the title.
		showJsAlertDialog(context, R.drawable.bookmarki, title, message, result);
	}

	/**
	 * 显示分享对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param shareText
	 *            分享内容，为空时根据当前页面生成
	 * @param iconPath
	 *            图标路径
	 * @param downloadUrl
	 *            下载路径
	 */
	public static void showShareDialog(final Context context, String shareText,
			String iconPath, String downloadUrl) {
		// Both start empty and are always reassigned in one of the branches below before use.
		String content = "";
		String downloadPath = "";
		// With an empty or null shareText, the text is built from the current tab. A WebView tab
		// shares its title and URL, and that URL becomes the download path. Any other tab mode
		// gets a fixed promotion text and the fixed package link.
		if (TextUtils.isEmpty(shareText)) {
			// getCurrentTab() and getCurrentWebView() are used without null checks, so a current
			// tab must exist when shareText is empty.
			if (WindowTabManager.getInstance(context).getCurrentTab().getMode() == TabMode.WebView) {
				CustomWebView webView = WindowTabManager.getInstance(context)
						.getCurrentWebView();
				String title = webView.getTitle();
				String url = webView.getUrl();
				downloadPath = url;
				content = "分享网页：" + title + " " + url + "--来自@"
						+ context.getString(R.string.app_name);
			} else {
				String app_name = context.getString(R.string.app_name);
				content = "好东西，要分享向大家推荐#" + app_name
						+ "#，使用方便，非常给力快来试试吧→_→" + "http://dl.portal.example/uu/uubrowser.apk" + "--来自@"
						+ app_name;
				downloadPath = "http://dl.portal.example/uu/uubrowser.apk";
			}
		} else {
			context.getString(R.string.app_name);
			downloadPath = "http://dl.portal.example/uu/uubrowser.apk";
			// A supplied shareText is shared word for word. In that case the download path is always
			// the fixed package link.
			content = shareText;
		}
		// Final copies are taken because the values are handed to listeners created in this
		// method; content and downloadPath are reassigned above, so they cannot be declared final
		// directly.
		final String contentText = content;
		final String iconUrl = iconPath;
		final String localWebPath = downloadPath;
		// One share dialog holds all the targets plus copy link; each target listener receives
		// this dialog, so a choice can close it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_share, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_share_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_share_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_share_c);
		TextView qq = (TextView) rootView.findViewById(R.id.dialog_share_d);
		TextView qzone = (TextView) rootView.findViewById(R.id.dialog_share_e);
		TextView weiXin = (TextView) rootView.findViewById(R.id.dialog_share_g);
		TextView renren = (TextView) rootView.findViewById(R.id.dialog_share_i);
		TextView tencentWeibo = (TextView) rootView
				.findViewById(R.id.dialog_share_f);
		TextView sinaWeibo = (TextView) rootView
				.findViewById(R.id.dialog_share_h);
		TextView yixin = (TextView) rootView.findViewById(R.id.dialog_share_j);
		TextView copylink = (TextView) rootView
				.findViewById(R.id.dialog_share_k);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			qq.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			qzone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			weiXin.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			renren.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			tencentWeibo.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			sinaWeibo.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			yixin.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			copylink.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
		}
		// The targets get different links. qzone, renren and sinaWeibo receive the caller's
		// downloadUrl; weiXin and yixin receive the computed localWebPath; qq and tencentWeibo receive
		// neither. Every target gets the same iconPath as its icon URL.
		qq.setOnClickListener(new ShareQQListener(dialog, context,
				contentText, iconUrl));
		qzone.setOnClickListener(new ShareQzoneListener(dialog, context,
				contentText, iconUrl, downloadUrl));
		weiXin.setOnClickListener(new ShareWechatMomentsListener(dialog,
				context, contentText, iconUrl, localWebPath));
		renren.setOnClickListener(new ShareRenrenListener(dialog, context,
				contentText, iconUrl, downloadUrl));
		tencentWeibo.setOnClickListener(new TencentWeiboClickListener(dialog,
				context, contentText, iconUrl));
		sinaWeibo.setOnClickListener(new SinaWeiboClickListener(dialog,
				context, contentText, iconUrl, downloadUrl));
		yixin.setOnClickListener(new YixinMomentsClickListener(dialog, context,
				contentText, iconUrl, localWebPath));
		copylink.setOnClickListener(new CopyLinkListener(dialog, contentText,
				context));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示JavaScript弹窗提示框。
	 * 
	 * @param message
	 *            信息内容
	 * @param defaultValue
	 *            用户输入框的默认值
	 * @param result
	 *            交互的结果
	 */
	public static void showJsPromptDialog(Context context, String url,
			String message, String defaultValue, final JsPromptResult result) {
		// Like the alert dialog, this prompt blocks the page until answered, so it is not
		// cancellable and only the buttons close it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_prompt_dialog, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_token_block_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_token_block_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_token_block_c);
		TextView messageView = (TextView) rootView
				.findViewById(R.id.dialog_token_block_d);
		EditText inputView = (EditText) rootView
				.findViewById(R.id.dialog_token_block_e);
		TextView topMessageLine = (TextView) rootView
				.findViewById(R.id.dialog_token_block_f);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_token_block_g);
		TextView bottomLine = (TextView) rootView
				.findViewById(R.id.dialog_token_block_h);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_token_block_i);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			messageView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			inputView.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			inputView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			topMessageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
			bottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		titleBar.setText("来自：" + url);
		messageView.setText(message);
		// The input starts with the page-supplied default. The confirm listener holds the EditText
		// and reads its text when pressed, so edits made by the user are what it sees.
		inputView.setText(defaultValue);
		confirmView.setText("确定");
		cancelView.setText("取消");
		// Confirm is bound to the input view as well as the result, while cancel only needs the
		// result and the dialog.
		confirmView.setOnClickListener(new JsPromptConfirmListener(result,
				inputView, dialog));
		cancelView.setOnClickListener(new JsPromptCancelListener(result, dialog));
		// The key listener keeps key presses from closing the prompt while the page waits on
		// result.
		dialog.setOnKeyListener(new WindowBlockKeyListener());
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示书签文件夹对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param title
	 *            文件夹名称
	 * @param bookmarkList
	 *            书签集合
	 */
	public static void showBookmarkFolderDialog(final Context context,
			String title, final ArrayList bookmarkList) {
		// Back closes the folder dialog, but an outside tap does not; import, export and cancel
		// each close it through their own listener.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_bookmark_folder, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_folder_a);
		TextView dialogTitle = (TextView) rootView
				.findViewById(R.id.dialog_folder_b);
		TextView titleBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_folder_c);
		TextView importBtn = (TextView) rootView
				.findViewById(R.id.dialog_folder_d);
		TextView exportBtn = (TextView) rootView
				.findViewById(R.id.dialog_folder_e);
		TextView bottomLine = (TextView) rootView
				.findViewById(R.id.dialog_folder_f);
		TextView cancelBtn = (TextView) rootView
				.findViewById(R.id.dialog_folder_g);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			dialogTitle.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			dialogTitle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			importBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			importBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			exportBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			exportBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			bottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelBtn.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		// Import is given the folder title and context, while export is given the bookmark
		// collection passed in by the caller.
		importBtn.setOnClickListener(new OpenFileManagerListener(dialog,
				context, title));
		exportBtn.setOnClickListener(new ExportBookmarksListener(dialog,
				bookmarkList, context));
		cancelBtn.setOnClickListener(new CancelClickListener(dialog));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示编辑书签对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param bookmarkList
	 *            书签集合
	 * @param position
	 *            书签在书签集合中的位置
	 * @param listAdapter
	 *            书签列表适配器
	 */
	public static void showBookmarkEditDialog(final Context context,
			final ArrayList bookmarkList, final int position,
			final BookmarkListAdapter listAdapter) {
		// Reuses the add-bookmark layout and view ids, but fills the fields from an existing
		// record and attaches an edit listener in place of an add listener.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_add_bookmark, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_addbook_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_addbook_b);
		TextView titleBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_c);
		TextView textNameTitle = (TextView) rootView
				.findViewById(R.id.dialog_addbook_d);
		EditText textName = (EditText) rootView
				.findViewById(R.id.dialog_addbook_e);
		TextView urlTitle = (TextView) rootView
				.findViewById(R.id.dialog_addbook_f);
		EditText urlEdit = (EditText) rootView
				.findViewById(R.id.dialog_addbook_g);
		TextView topPostLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_h);
		TextView postBtn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_i);
		TextView topCancelLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_j);
		TextView cancelBtn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_k);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			textNameTitle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			textName.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			textName.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			textName.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlTitle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			urlEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlEdit.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topPostLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			postBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			postBtn.setTextColor(context.getResources().getColor(
							R.color.dialog_night_textbar_text));
			topCancelLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelBtn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBar.setText("修改书签");
		textNameTitle.setText("名称：");
		urlTitle.setText("网址：");
		postBtn.setText("确定");
		cancelBtn.setText("取消");
		// position must be a valid index into bookmarkList and the element a Record; otherwise get
		// or the cast throws before the dialog is shown.
		Record bookmarkInfo = (Record) bookmarkList.get(position);
		textName.setText(bookmarkInfo.getUrl());
		urlEdit.setText(bookmarkInfo.getSummary());
		textName.setOnFocusChangeListener(new SelectAllOnFocusListener(
				textName));
		urlEdit.setOnFocusChangeListener(new SelectAllOnFocusListener(
				urlEdit));
		// The edit listener receives the Record itself and the adapter, so the change is made on
		// that same object and the list can be refreshed.
		postBtn.setOnClickListener(new BookmarkEditClickListener(textName,
				urlEdit, context, dialog, bookmarkInfo, listAdapter));
		cancelBtn.setOnClickListener(new DismissAndHideKeyboardListener(dialog,
				context));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示文件动作。目录不显示分享项。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param infoList
	 *            文件信息列表
	 * @param selectPosition
	 *            选中文件的位置
	 * @param typeAdapter
	 *            文件列表的适配器
	 */
	public static void showFileActionsDialog(final Context context,
			final ArrayList infoList, final int selectPosition,
			final TextListAdapter typeAdapter) {
		// Offers rename, delete, share and info actions for one file; each action is given this
		// dialog so it can close it before doing its work.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_file_actions, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_file_actions_a);
		TextView title = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_b);
		TextView titleBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_c);
		TextView renameItem = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_d);
		TextView renameItemBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_e);
		TextView deleteFile = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_f);
		TextView deleteFileBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_g);
		TextView shareFile = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_h);
		TextView shareFileBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_i);
		TextView fileInfoItem = (TextView) rootView
				.findViewById(R.id.dialog_file_actions_j);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			title.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			title.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			renameItem.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			renameItemBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			deleteFile.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			deleteFileBottomLine.setBackgroundColor(Color
					.argb(48, 170, 170, 170));
			shareFile.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			shareFileBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			fileInfoItem.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
		}
		// selectPosition must index infoList and the element must be a FileItem; otherwise the get
		// or the cast throws before the dialog appears.
		FileItem currentInfo = (FileItem) infoList.get(selectPosition);
		File file = new File(currentInfo.getPath());
		// Directories lose both the share item and its divider line, so the remaining items stay
		// evenly separated.
		if (file.isDirectory()) {
			shareFileBottomLine.setVisibility(View.GONE);
			shareFile.setVisibility(View.GONE);
		}
		// Rename and info are handed the FileItem that was looked up, while delete and share get
		// the list and position so they can locate the element themselves.
		renameItem.setOnClickListener(new ShowRenameDialogListener(dialog, context,
				currentInfo, typeAdapter));
		deleteFile.setOnClickListener(new ShowDeleteConfirmListener(dialog,
				context, infoList, selectPosition, typeAdapter));
		shareFile.setOnClickListener(new ShareFileListener(dialog, infoList,
				selectPosition, context));
		fileInfoItem.setOnClickListener(new ShowFileInfoListener(dialog, context,
				currentInfo));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 回收位图的内存占用
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// The null check and the isRecycled check let callers pass a missing or already recycled
		// bitmap without error; calling this twice on one bitmap recycles it only once.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 开启加载动画，5秒后交给后台任务隐藏。
	 * 
	 * @param prompt
	 *            图像控件
	 * @param activity
	 *            上下文
	 */
	public static void startLoadingAnimation(ImageView prompt,
			Activity activity) {
		// The image view's background must be an AnimationDrawable; any other drawable makes the
		// cast throw, and a view with no background leads to a NullPointerException on the next
		// call.
		AnimationDrawable gifdraw = (AnimationDrawable) prompt.getBackground();
		prompt.setVisibility(View.VISIBLE);
		// isRunning guards against restarting a running animation when this method is called again
		// while it is still playing.
		if (!gifdraw.isRunning()) {
			gifdraw.start();
		}
		if (prompt.getVisibility() == View.VISIBLE) {
			// Each call creates its own single-thread scheduled pool. HideImageTask runs once,
			// after 5000 ms (5 s), with the activity and the image view; the pool is shut down
			// right away, so its thread ends once the task has run.
			ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
			pool.schedule(new HideImageTask(activity, prompt), 5000L,
					TimeUnit.MILLISECONDS);
			pool.shutdown();
		}
	}

	/**
	 * 显示下载对话框。
	 * 
	 * @param fileName
	 *            文件名
	 * @param size
	 *            文件大小
	 * @param url
	 *            下载地址
	 * @param prompt
	 *            图像控件
	 * @param activity
	 *            上下文
	 */
	public static void showDownloadDialog(String fileName, Long size,
			final String url, final ImageView prompt, final Activity activity) {
		// The Activity serves as the dialog's context and is also passed to the listeners, which
		// receive the ImageView prompt along with the download data.
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_download_prompt, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_download_a);
		LinearLayout titleLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_download_b);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_download_c);
		ImageView closeImage = (ImageView) rootView
				.findViewById(R.id.dialog_download_d);
		TextView markTopLine = (TextView) rootView
				.findViewById(R.id.dialog_download_e);
		TextView fileNameTitle = (TextView) rootView
				.findViewById(R.id.dialog_download_f);
		EditText fileNameEdit = (EditText) rootView
				.findViewById(R.id.dialog_download_g);
		TextView fileSizeTitle = (TextView) rootView
				.findViewById(R.id.dialog_download_h);
		TextView fileSize = (TextView) rootView
				.findViewById(R.id.dialog_download_i);
		TextView markCenterLine = (TextView) rootView
				.findViewById(R.id.dialog_download_j);
		TextView dowmloadBtn = (TextView) rootView
				.findViewById(R.id.dialog_download_k);
		TextView markBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_download_l);
		TextView cancelBtn = (TextView) rootView
				.findViewById(R.id.dialog_download_m);
		if (AppConfig.getInstance(activity).isNightMode()) {
			contentLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.dialog_night_background));
			titleLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_textbar_text));
			markTopLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			fileNameTitle.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_text));
			fileNameEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			fileNameEdit.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_text));
			fileSizeTitle.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_text));
			fileSize.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_text));
			markCenterLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			dowmloadBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			dowmloadBtn.setTextColor(activity.getResources().getColor(
							R.color.dialog_night_font_color));
			markBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelBtn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelBtn.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		titleBar.setText("文件下载");
		fileNameTitle.setText("文件：");
		fileNameEdit.setText(fileName);
		fileSizeTitle.setText("大小：");
		// size is a Long unboxed into formatFileSize, so a null size throws here; the byte count
		// is shown as a readable string in units the platform chooses, such as KB or MB.
		fileSize.setText(Formatter.formatFileSize(activity, size));
		dowmloadBtn.setText("下载");
		cancelBtn.setText("取消");
		fileNameEdit.setOnFocusChangeListener(new FocusSelectListener(
				fileNameEdit));
		closeImage.setOnClickListener(new DownloadPromptCloseListener(dialog,
				activity));
		// The download listener gets the EditText, not its text, so a file name edited by the user
		// is what it reads when pressed.
		dowmloadBtn.setOnClickListener(new DownloadClickListener(dialog,
				activity, fileNameEdit, size, url, prompt));
		cancelBtn
				.setOnClickListener(new DownloadPromptCancelListener(dialog,
						activity));
		showCenteredDialog(dialog, rootView, activity);
	}

	/**
	 * 显示网页对话框
	 * 
	 * @param url
	 *            网址
	 * @param title
	 *            标题
	 * @param context
	 *            上下文
	 * @param quickLaunchDao
	 *            快速启动的数据访问对象
	 */
	public static void showWebPageDialog(String url, String title,
			Context context, QuickLaunchDao quickLaunchDao) {
		// The dialog cannot be cancelled directly; back key presses go to the key listener set
		// below, which holds the WebView.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_open_url, null);
		LinearLayout contentLayout = (LinearLayout) view
				.findViewById(R.id.dialog_open_url_a);
		TextView titleBar = (TextView) view
				.findViewById(R.id.dialog_open_url_b);
		final TextView titleBottomLine = (TextView) view
				.findViewById(R.id.dialog_open_url_c);
		final WebView webView = (WebView) view
				.findViewById(R.id.dialog_open_url_d);
		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.dialog_open_url_e);
		TextView topPositiveBtnLine = (TextView) view
				.findViewById(R.id.dialog_open_url_f);
		TextView postBtn = (TextView) view
				.findViewById(R.id.dialog_open_url_g);
		TextView cancelBtn = (TextView) view
				.findViewById(R.id.dialog_open_url_h);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			topPositiveBtnLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			postBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			postBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
			cancelBtn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		// JavaScript is enabled, and scripts may open windows on their own, for the page loaded
		// inside the dialog.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置网页支持截图
		webView.setDrawingCacheEnabled(true);
		webView.buildDrawingCache();
		// The WebViewClient is given the progress bar, so page events can hide it once loading is
		// done; loadUrl is called only after the client is set.
		webView.setWebViewClient(new ProgressHidingWebViewClient(progressBar));
		webView.loadUrl(url);
		postBtn.setOnClickListener(new QuickLaunchClickListener(dialog,
				webView, context, url, title, quickLaunchDao));
		cancelBtn.setOnClickListener(new WebPageCancelClickListener(dialog, webView,
				context));
		// The key listener is built with the WebView, so key handling can act on the page inside
		// the dialog.
		dialog.setOnKeyListener(new CancelKeyListener(webView));
		showCenteredDialog(dialog, view, context);
	}

	/**
	 * 根据URL的scheme是否为必须使用外部应用程序的协议来判断需要打开的程序是否为外部应用程序。
	 * 
	 * @param url
	 *            使用外部应用程序打开的URL。
	 * 
	 * @return 为外部应用程序的URL，就返回true；不是，就返回false。
	 */
	public static boolean isExternalScheme(String url) {
		// 根据scheme判断需要打开的程序是否为外部应用程序。
		return url.startsWith("vnd.") || url.startsWith("rtsp://")
				|| url.startsWith("itms://") || url.startsWith("itpc://");
	}

	/**
	 * 显示为当前页面添加书签的对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showBookmarkAddForCurrentPage(Context context) {
		// Same form as showBookmarkAddDialog, but the fields are prefilled from the current tab
		// through WindowTabManager.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_add_bookmark, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_addbook_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_addbook_b);
		TextView titleBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_c);
		TextView textNameTitle = (TextView) rootView
				.findViewById(R.id.dialog_addbook_d);
		EditText textName = (EditText) rootView
				.findViewById(R.id.dialog_addbook_e);
		TextView urlTitle = (TextView) rootView
				.findViewById(R.id.dialog_addbook_f);
		EditText urlEdit = (EditText) rootView
				.findViewById(R.id.dialog_addbook_g);
		TextView topPostLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_h);
		TextView postBtn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_i);
		TextView topCancelLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_j);
		TextView cancelBtn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_k);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			textNameTitle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			textName.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			textName.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			textName.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlTitle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			urlEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlEdit.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topPostLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			postBtn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			postBtn.setTextColor(context.getResources().getColor(
							R.color.dialog_night_textbar_text));
			topCancelLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelBtn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancelBtn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBar.setText("添加书签");
		textNameTitle.setText("名称：");
		urlTitle.setText("网址：");
		postBtn.setText("确定");
		cancelBtn.setText("取消");
		WindowTabManager windowManager = WindowTabManager.getInstance(context);
		String titleText = windowManager.getTitle();
		String urlText = windowManager.getUrl();
		// A page with an empty or null title uses its URL as the name as well, so both fields show
		// the address.
		if (TextUtils.isEmpty(titleText)) {
			textName.setText(urlText);
		} else {
			textName.setText(titleText);
		}
		urlEdit.setText(urlText);
		textName.setOnFocusChangeListener(new SelectAllOnFocusListener(
				textName));
		urlEdit.setOnFocusChangeListener(new SelectAllOnFocusListener(
				urlEdit));
		// The listener receives the URL as it was when the dialog opened, along with the fields
		// and the tab manager.
		postBtn.setOnClickListener(new AddBookmarkListener(textName, urlEdit,
				context, dialog, urlText, windowManager));
		cancelBtn.setOnClickListener(new DismissAndHideKeyboardListener(dialog,
				context));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示删除确定对话框。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 * @param infoList
	 *            文件列表的数据源
	 * @param selectPosition
	 *            要删除的文件位置
	 * @param adapter
	 *            文件列表的适配器
	 */
	public static void showDeleteConfirmDialog(Context context,
			ArrayList infoList, int selectPosition, TextListAdapter adapter) {
		// The delete confirmation reuses the network error layout and its view ids, with the d
		// view as cancel and the f view as confirm.
		final Dialog confirmDialog = new Dialog(context, R.style.dialog);
		confirmDialog.setCancelable(true);
		confirmDialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_network_error, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_curtain_network_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_c);
		TextView cancelView = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_d);
		TextView topMessageLine = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_e);
		TextView confirmView = (TextView) rootView
				.findViewById(R.id.dialog_curtain_network_f);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelView
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			cancelView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topMessageLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirmView
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			confirmView.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBar.setText("确定要删除吗？");
		cancelView.setText("取消");
		confirmView.setText("确定");
		titleBar.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.del_confirm_icon, 0, 0, 0);
		// Cancel only hides this dialog. Confirm gets the list, position and adapter so the delete
		// and the list refresh happen in DeleteFileListener.
		cancelView.setOnClickListener(new HideDialogListener(confirmDialog));
		confirmView.setOnClickListener(new DeleteFileListener(confirmDialog,
				infoList, selectPosition, adapter));
		showCenteredDialog(confirmDialog, rootView, context);
	}

	/**
	 * 显示页内查找的对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showFindInPageDialog(Context context) {
		// A single-field dialog; the keyword field is final because the find listener is built
		// with it and reads its text when pressed.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_find_in_page, null);
		LinearLayout findPage = (LinearLayout) rootView
				.findViewById(R.id.dialog_find_a);
		TextView titleourPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_b);
		TextView titlelineOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_c);
		TextView keywordLabel = (TextView) rootView
				.findViewById(R.id.dialog_find_d);
		final EditText keywordEdit = (EditText) rootView
				.findViewById(R.id.dialog_find_e);
		TextView top_positive_btnlineOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_f);
		TextView positive_btnOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_g);
		TextView bottom_positive_btnlineOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_h);
		TextView cancel_btnOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_find_i);
		if (AppConfig.getInstance(context).isNightMode()) {
			findPage.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleourPhone.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_textbar_background));
			titleourPhone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titlelineOurPhone.setBackgroundColor(Color.argb(48, 170, 170, 170));
			keywordLabel.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			keywordEdit.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			keywordEdit.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			top_positive_btnlineOurPhone.setBackgroundColor(Color.argb(48, 170,
					170, 170));
			positive_btnOurPhone
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			positive_btnOurPhone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			bottom_positive_btnlineOurPhone.setBackgroundColor(Color.argb(48,
					170, 170, 170));
			cancel_btnOurPhone.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancel_btnOurPhone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
		}
		titleourPhone.setText("页内查找");
		positive_btnOurPhone.setText("确定");
		cancel_btnOurPhone.setText("取消");
		// The find listener gets the keyword field, the context and the dialog; cancel only
		// dismisses.
		positive_btnOurPhone.setOnClickListener(new FindInPageListener(
				keywordEdit, context, dialog));
		cancel_btnOurPhone.setOnClickListener(new DismissListener(dialog));
		showCenteredDialog(dialog, rootView, context);
	}

	/**
	 * 显示截图对话框。
	 * 
	 * @param context
	 *            上下文
	 */
	@SuppressLint("SimpleDateFormat")
	public static void showScreenshotDialog(Context context) {
		// The screenshot path is screenshotDir, a separator, "shot-", the formatted date and time,
		// "-", the current milliseconds and ".png". For example, with directory D, date text T and
		// time 1000 it is D/shot-T-1000.png.
		StringBuffer fileName = new StringBuffer();
		final String screenshotDir = AppDirectories.getInstance(context).screenshotDir;
		fileName.append(screenshotDir).append(File.separator).append("shot-");
		fileName.append(StorageUtil.currentDateTime());
		fileName.append("-");
		// The millisecond count is appended as well as the date and time, so two screenshots taken
		// within the same formatted second still get different names.
		fileName.append(System.currentTimeMillis());
		fileName.append(".png");
		final String screenshotFileName = fileName.toString();
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_screenshot, null);
		ImageView screenShot = (ImageView) rootView
				.findViewById(R.id.dialog_screenshot_a);
		TextView send2Friend = (TextView) rootView
				.findViewById(R.id.dialog_screenshot_b);
		TextView shareToCircle = (TextView) rootView
				.findViewById(R.id.dialog_screenshot_c);
		TextView saveTo = (TextView) rootView
				.findViewById(R.id.dialog_screenshot_d);
		TextView confirm = (TextView) rootView
				.findViewById(R.id.dialog_screenshot_e);
		if (AppConfig.getInstance(context).isNightMode()) {
			send2Friend
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			send2Friend.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			shareToCircle
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			shareToCircle.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			saveTo.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			saveTo.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			confirm.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			confirm.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		// The screen is captured before the dialog is shown, so the image does not contain the
		// dialog; context must be an Activity for this cast.
		Bitmap bitmap = DensityUtils.captureScreen((Activity) context);
		if (bitmap != null) {
			screenShot.setImageBitmap(bitmap);
		}
		// All three actions share the one bitmap and the precomputed file name, so sharing and
		// saving refer to the same image and path.
		send2Friend.setOnClickListener(new ShareImageListener(dialog, context,
				bitmap, screenshotFileName));
		shareToCircle.setOnClickListener(new ShareImageFileListener(dialog,
				bitmap, screenshotFileName, context));
		saveTo.setOnClickListener(new SaveImageListener(dialog, bitmap,
				screenshotFileName, context, screenshotDir));
		// Confirm and the key listener both receive the bitmap, which is how the bitmap reaches
		// code that runs when the dialog is closed.
		confirm.setOnClickListener(new BitmapActionListener(dialog, bitmap));
		dialog.setOnKeyListener(new BitmapBackKeyListener(bitmap));
		// This dialog does not use showCenteredDialog, because it sizes the window from the
		// screenshot and sets a height too.
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is 90% of the bitmap in each dimension; a 1080 x 1920 capture gives 972 x
		// 1728. With a null bitmap the layout's own size is kept.
		if (bitmap != null) {
			lp.width = (int) (bitmap.getWidth() * 0.9); // 宽度
			lp.height = (int) (bitmap.getHeight() * 0.9); // 高度
		}
		dialogWindow.setAttributes(lp);
		// A failure to show the dialog is only printed, so the method still goes on to play the
		// sound.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 播放截图的声音
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The sound is played only when the notification stream volume is above 0, so a muted
		// notification stream gives a silent screenshot.
		if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			MediaPlayer mp = MediaPlayer.create(context, R.raw.audio);
			// The completion listener is set before start(), so it is in place when playback ends.
			mp.setOnCompletionListener(new PlayerReleaseListener());
			mp.start();
		}

	}

	/**
	 * 显示清除数据选项。
	 * 
	 * @param context
	 *            自定义对话框的上下文
	 */
	public static void showOptionsDialog(Context context) {
		// Builds the clear-data dialog with five check boxes. The j view dismisses it, and the l
		// view passes every check box to the clear listener, which reads their checked states when
		// pressed.
		final Dialog purgeDialog = new Dialog(context, R.style.dialog);
		purgeDialog.setCancelable(true);
		purgeDialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_options_clear_data, null);
		LinearLayout contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dialog_options_a);
		TextView titleBar = (TextView) rootView
				.findViewById(R.id.dialog_options_b);
		TextView topTitleLine = (TextView) rootView
				.findViewById(R.id.dialog_options_c);
		CheckBox cacheCheckBox = (CheckBox) rootView
				.findViewById(R.id.dialog_options_d);
		CheckBox historyCheckBox = (CheckBox) rootView
				.findViewById(R.id.dialog_options_e);
		CheckBox searchHistoryCheckBox = (CheckBox) rootView
				.findViewById(R.id.dialog_options_f);
		CheckBox passwordCheckBox = (CheckBox) rootView
				.findViewById(R.id.dialog_options_g);
		CheckBox cookieCheckBox = (CheckBox) rootView
				.findViewById(R.id.dialog_options_h);
		TextView bottomRightLine = (TextView) rootView
				.findViewById(R.id.dialog_options_i);
		TextView confirm_btnOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_options_j);
		TextView top_positive_btnlineOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_options_k);
		TextView positive_btnOurPhone = (TextView) rootView
				.findViewById(R.id.dialog_options_l);
		if (AppConfig.getInstance(context).isNightMode()) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBar.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBar.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			topTitleLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cacheCheckBox
					.setBackgroundResource(R.drawable.bt_night_checkbox);
			cacheCheckBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			historyCheckBox
					.setBackgroundResource(R.drawable.bt_night_checkbox);
			historyCheckBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			searchHistoryCheckBox.setBackgroundResource(R.drawable.bt_night_checkbox);
			searchHistoryCheckBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			passwordCheckBox
					.setBackgroundResource(R.drawable.bt_night_checkbox);
			passwordCheckBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			cookieCheckBox.setBackgroundResource(R.drawable.bt_night_checkbox);
			cookieCheckBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_text));
			bottomRightLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			confirm_btnOurPhone
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			confirm_btnOurPhone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
			top_positive_btnlineOurPhone.setBackgroundColor(Color.argb(48, 170,
					170, 170));
			positive_btnOurPhone
					.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			positive_btnOurPhone.setTextColor(context.getResources().getColor(
					R.color.dialog_night_font_color));
		}
		confirm_btnOurPhone.setOnClickListener(new DismissOnClickListener(
				purgeDialog));
		// The check boxes are passed as views, not as booleans, so the listener sees the states
		// the user set before pressing confirm.
		positive_btnOurPhone.setOnClickListener(new ClearBrowsingDataListener(
				purgeDialog, context, cacheCheckBox, historyCheckBox,
				searchHistoryCheckBox, passwordCheckBox, cookieCheckBox));
		showCenteredDialog(purgeDialog, rootView, context);
	}

	/**
	 * 开启后台升级检查任务。
	 */
	public static void showUpgradeProgressDialog(final Context context) {
		// Both singletons are fetched up front, because the background task below is handed the
		// config and the checker together with the progress dialog.
		final AppConfig config = AppConfig.getInstance(context);
		final UpdateChecker updateChecker = UpdateChecker
				.getInstance(context);
		// 更新上次检查升级的时间
		config.setLastCheckUpdate(System.currentTimeMillis());
		// Back can close the progress dialog, but an outside tap cannot; the update task is given
		// the dialog so the check can end it.
		final Dialog progress = new Dialog(context, R.style.dialog);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_upgrade_progress, null);
		ImageView animationView = (ImageView) rootView
				.findViewById(R.id.dialog_anim_progress_a);
		TextView message = (TextView) rootView
				.findViewById(R.id.dialog_anim_progress_b);
		// The loading animation is read from resources and set as the image, not the background;
		// start is guarded so a running animation is not restarted.
		AnimationDrawable imgAnimation = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.loading_anim);
		animationView.setImageDrawable(imgAnimation);
		if (!imgAnimation.isRunning()) {
			imgAnimation.start();
		}
		message.setText(context.getString(R.string.checking_action));
		// This dialog sets its content itself and keeps its natural width; only the gravity is
		// changed before show.
		progress.setContentView(rootView);
		Window dialogWindow = progress.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		progress.show();
		// The check runs on a new thread started after the dialog is shown, so the progress
		// indicator is visible while the check runs.
		new Thread(new UpdateCheckTask(updateChecker, config, progress,
				context)).start();
	}

	/**
	 * 显示添加快速启动的对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showAddQuickLaunchDialog(Context context) {
		// Reuses the add-bookmark layout for a quick-launch form. Nothing is read from the current
		// tab, and the add listener is given only the two fields, the context and the dialog.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_add_bookmark, null);
		LinearLayout add_quicklaunch = (LinearLayout) rootView
				.findViewById(R.id.dialog_addbook_a);
		TextView titleBox = (TextView) rootView
				.findViewById(R.id.dialog_addbook_b);
		TextView titleboxBottomLine = (TextView) rootView
				.findViewById(R.id.dialog_addbook_c);
		TextView titlebox = (TextView) rootView
				.findViewById(R.id.dialog_addbook_d);
		EditText edittitlebox = (EditText) rootView
				.findViewById(R.id.dialog_addbook_e);
		TextView urlBox = (TextView) rootView
				.findViewById(R.id.dialog_addbook_f);
		EditText edit_urlBox = (EditText) rootView
				.findViewById(R.id.dialog_addbook_g);
		TextView top_positive_btnline = (TextView) rootView
				.findViewById(R.id.dialog_addbook_h);
		TextView positive_btn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_i);
		TextView bottom_positive_btnline = (TextView) rootView
				.findViewById(R.id.dialog_addbook_j);
		TextView cancel_btn = (TextView) rootView
				.findViewById(R.id.dialog_addbook_k);
		if (AppConfig.getInstance(context).isNightMode()) {
			add_quicklaunch.setBackgroundColor(context.getResources().getColor(
					R.color.dialog_night_background));
			titleBox.setBackgroundColor(context.getResources().getColor(
							R.color.dialog_night_textbar_background));
			titleBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			titleboxBottomLine.setBackgroundColor(Color.argb(48, 170, 170, 170));
			titlebox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			edittitlebox.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			edittitlebox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			edittitlebox.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			urlBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			edit_urlBox.setBackgroundResource(R.drawable.edit_text_bg_night_post);
			edit_urlBox.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			edit_urlBox.setHintTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
			top_positive_btnline.setBackgroundColor(Color.argb(48, 170, 170,
					170));
			positive_btn.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			positive_btn.setTextColor(context.getResources().getColor(
							R.color.dialog_night_textbar_text));
			bottom_positive_btnline.setBackgroundColor(Color.argb(48, 170, 170,
					170));
			cancel_btn
					.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			cancel_btn.setTextColor(context.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleBox.setText("添加快速启动");
		titlebox.setText("名称：");
		urlBox.setText("网址：");
		positive_btn.setText("确定");
		cancel_btn.setText("取消");
		// The name field starts with a default quick-launch name, and the address field is left
		// empty for the user to fill in.
		edittitlebox.setText("新建快速启动");
		edittitlebox
				.setOnFocusChangeListener(new SelectAllOnFocusListener(edittitlebox));
		edit_urlBox
				.setOnFocusChangeListener(new SelectAllOnFocusListener(edit_urlBox));
		// The add listener reads both fields when pressed, and cancel closes the dialog through
		// the same listener class as the bookmark forms.
		positive_btn.setOnClickListener(new AddQuickLaunchListener(
				edittitlebox, edit_urlBox, context, dialog));
		cancel_btn.setOnClickListener(new DismissAndHideKeyboardListener(
				dialog, context));
		showCenteredDialog(dialog, rootView, context);
	}

}
