/*
 * A WebView set up for browsing. Each constructor runs setupWebView, which stores the context,
 * reads raw resource text into nightModeScript and fetches the shared AppConfig. It then applies
 * the web settings and installs a BrowserChromeClient. Touches go to the base WebView, but in
 * fullscreen mode a press first asks the home fragment to show the toolbar. setCenterFragment must
 * therefore be called before the first touch while fullscreen is on, since onTouchEvent uses the
 * fragment without a null check.
 */
package com.veltafen.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.StorageUtil;

@SuppressLint("SetJavaScriptEnabled") 
public class WebSitesView extends WebView {
	Context context;
	String nightModeScript = "";
	AppConfig appSettings;
	private BrowserHomeFragment centerFragment;

	public WebSitesView(Context context) {
		super(context);
		setupWebView(context);
	}

	public WebSitesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView(context);
	}

	public WebSitesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupWebView(context);
	}

	/*
	 * 初始化浏览器配置
	 */
	private void initWebSettings() {
		// An initial scale of 100 shows pages at 100 percent.
		setInitialScale(100);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		WebSettings webSettings = this.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.LOW);

		// Screen density picks the default zoom: low density gets CLOSE, high density gets FAR,
		// and medium and every other density, such as xhdpi, get MEDIUM.
		int dpi = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (dpi) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
		default:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 让浏览器支持开启插件
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// 让JavaScript可用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 让浏览器有表单一键填写功能，不保存密码
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);

		// 打开Cookies功能
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// 让浏览器支持数据库H5功能
		webSettings.setDatabaseEnabled(true);
		// HTML5 databases go in a private app directory named database, which getDir creates if it
		// is missing.
		String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);

		// 让浏览器支持HTML5 Application Cache(离线应用)
		webSettings.setAppCacheEnabled(true);
		// 这是最大缓存大小
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// The application cache gets its own private directory named cache, separate from the
		// database directory.
		String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);

		// Android本地缓存机制，此处设置为 WebSettings.LOAD_DEFAULT
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	private void setupWebView(Context context) {
		// The context must be stored before initWebSettings, which uses it for the directory
		// paths.
		this.context = context;
		nightModeScript = StorageUtil.readRawResourceText(context);
		// Needed before any touch, because onTouchEvent reads it on each down event.
		appSettings = AppConfig.getInstance(context);
		initWebSettings();

		setWebChromeClient(new BrowserChromeClient(this));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first down of a gesture in fullscreen shows the toolbar; every other event goes
		// straight to the WebView.
		if (event.getAction() == MotionEvent.ACTION_DOWN && appSettings.isFullscreen()) {
			centerFragment.setToolbarVisible(true, false);
		}

		return super.onTouchEvent(event);
	}

	public void setCenterFragment(BrowserHomeFragment centerFragment) {
		this.centerFragment = centerFragment;
	}
}
