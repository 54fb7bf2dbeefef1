/*
 * WebView subclass that holds the shared state its helper classes read and write directly through
 * package-private fields: settings, AppConfig, history DAO, foreground flag, controller, fragment
 * and touch point. init configures the view from AppConfig and then installs the chrome client,
 * view client, download listener, gesture detector and long-click listener. Owners call
 * setForeground(true) and setInnerController so page events are forwarded, and setCenterFragment
 * to enable long-press actions and toolbar reveal. Fullscreen video is shown as a separate window
 * added through the WindowManager.
 */
package com.veltafen.browser.multiplewindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.WebHistoryDao;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.listener.WebEventListener;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.PackageHelper;
import com.veltafen.dialog.StorageUtil;

import java.lang.reflect.Field;

@SuppressLint("SetJavaScriptEnabled")
public class CustomWebView extends WebView {
    //=========================================================================
    // 上下文对象
    //=========================================================================
    Context context;

    //=========================================================================
    // UI相关
    //=========================================================================
    boolean foreground = false;
    /**
     * Raw screen coordinates of the latest long press, written by CustomGestureListener and read
     * by CustomLongClickListener to place its popup.
     */
    int lastTouchX;
    int lastTouchY;

    //=========================================================================
    // 数据相关
    //=========================================================================
    AppConfig appSettings;
    private AppDatabaseHelper historyDatabase;
    /**
     * Shared by both clients to store visit records.
     */
    WebHistoryDao historyManager;
    WebSettings settings;
    /**
     * Holds text read from a raw resource during init; both clients pass it to loadUrl while night
     * mode is on.
     */
    String url = "";

    //=========================================================================
    // 伙伴View对象
    //=========================================================================
    private WindowManager windowManager;
    /**
     * Null or a background view means forwarded events are dropped and the clients fall back to
     * default behaviour.
     */
    WebEventListener innerController;
    /**
     * Needed for starting dial and mail activities, showing popups and revealing the toolbar;
     * while null, those actions are skipped.
     */
    BrowserHomeFragment centerFragment;

    //=========================================================================
    // 自定义类(监听类、手势类)
    //=========================================================================
    private GestureDetector gestureDetector;

    //=========================================================================
    // 视频播放支持
    //=========================================================================
    Bitmap defaultVideoPoster = null;
    View videoLoadingView = null;
    /**
     * Guards showCustomView and hideCustomView so a view is added to or removed from the window at
     * most once per fullscreen session.
     */
    private boolean fullscreen = false;
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WindowManager.LayoutParams layoutParams;

    //=========================================================================
    // 处理构造方法、变量初始化、内外部事件
    //=========================================================================
    public CustomWebView(Context context) {
        super(context);
        // init runs after super and after the field initializers, so the clients created at field
        // level already exist.
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Read once per view and reused for every night-mode load.
        url = StorageUtil.readRawResourceText(context);

        historyDatabase = AppDatabaseHelper.getInstance(context);
        historyManager = new WebHistoryDao(historyDatabase);
        appSettings = AppConfig.getInstance(context);
        settings = getSettings();

        // appSettings and settings must be assigned before this point because both apply methods
        // read them.
        applyBaseSettings();
        applyWebSettings();

        bindClients();

        setDownloadListener(new CustomDownloadListener(this));
        // Fed from onTouchEvent; it records long-press coordinates only and never consumes events.
        gestureDetector = new GestureDetector(context, new CustomGestureListener(this));
        setOnLongClickListener(new CustomLongClickListener(this));
    }

    private void applyBaseSettings() {
        // 100 means the page starts at 100% scale.
        setInitialScale(100);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setBackgroundColor(Color.TRANSPARENT);

        // This colour replaces the transparent background set just above; onPageStarted repeats
        // the same choice for every page.
        if (appSettings.isNightMode()) {
            setBackgroundColor(getResources().getColor(R.color.transparent_80));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
        }

        // 启用缩放属性
        settings.setBuiltInZoomControls(true);
        setupZoomControls();

        // 设置绘制优先级
        settings.setRenderPriority(WebSettings.RenderPriority.LOW);

        // 启用支持HTML5提供的Web Storage存储数据
        settings.setDomStorageEnabled(true);

        // Example: 240 dpi (high) zooms FAR, 160 dpi MEDIUM, 120 dpi CLOSE; other densities such
        // as 320 dpi keep the MEDIUM default.
        int density = getResources().getDisplayMetrics().densityDpi;

        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            default:
                break;
        }
        settings.setDefaultZoom(zoomDensity);

        // icon数据库初始化
        WebIconDatabase.getInstance().open(context.getDir("icons", Context.MODE_PRIVATE).getPath());

        // Before KitKat, images start disabled, and CustomWebViewClient.onPageFinished turns them
        // on once the page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // 自动启用地理位置功能
        settings.setGeolocationEnabled(true);

        // Geolocation permissions are stored in the app-private "location" directory.
        settings.setGeolocationDatabasePath(context.getDir("location", Context.MODE_PRIVATE).getPath());
    }

    /**
     * Field initializers run right after the WebView super constructor and before init, so both
     * clients exist when bindClients installs them.
     */
    private WebViewClient webViewClient = new CustomWebViewClient(this);
    private WebChromeClient chromeClient = new CustomChromeClient(this);

    private void bindClients() {
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    // 隐藏缩放按钮，低版本通过反射替换内部的缩放控制器
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupZoomControls() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        } else {
            try {
                Field mZoomControls = WebView.class.getDeclaredField("mZoomButtonsController");
                mZoomControls.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(CustomWebView.this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                mZoomControls.set(CustomWebView.this, mZoomButtonsController);
            } catch (Exception e) {
                // If reflection fails, the error is only logged and the stock zoom buttons stay
                // visible.
                e.printStackTrace();
            }
        }
    }

    /**
     * Public and re-runnable, so changed AppConfig values can be applied to a live view. Zoom
     * modes other than 0 and 1, and encoding types outside 0 to 4, leave the current setting
     * untouched.
     */
    public void applyWebSettings() {
        settings.setPluginState(appSettings.isSupportPlugin() ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);

        if (appSettings.getZoomMode() == 0) {
            // 不自动缩放
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        } else if (appSettings.getZoomMode() == 1) {
            // 自动缩放
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }

        if (appSettings.getEncodingType() == 0) {
            settings.setDefaultTextEncodingName("UTF-8");
        } else if (appSettings.getEncodingType() == 1) {
            settings.setDefaultTextEncodingName("Unicode");
        } else if (appSettings.getEncodingType() == 2) {
            settings.setDefaultTextEncodingName("GB2312");
        } else if (appSettings.getEncodingType() == 3) {
            settings.setDefaultTextEncodingName("Big5");
        } else if (appSettings.getEncodingType() == 4) {
            settings.setDefaultTextEncodingName("ASCII");
        }

        if (appSettings.isSupportCache()) {
            // 移动端默认：缓存数据库和APPCache
            settings.setDatabaseEnabled(true);
            String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(databasePath);

            settings.setAppCacheEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes, i.e. 8 MiB.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            String cachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();

            settings.setAppCachePath(cachePath);
            // Cached copies are used whenever present, even stale ones, and the network only on a
            // cache miss.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setJavaScriptEnabled(appSettings.isSupportJS()); // 支持脚本执行
        settings.setJavaScriptCanOpenWindowsAutomatically(appSettings.isSupportJS()); // 支持脚本打开或关闭窗口

        settings.setSaveFormData(appSettings.isSaveFormData()); // 保存表单数据
        settings.setSavePassword(appSettings.isSavePassword()); // 保存密码

        // CookieManager管理Cookie，不使用CookieSyncManager
        CookieManager.getInstance().setAcceptCookie(appSettings.isAllowCookie());

        if (appSettings.getUserAgent() == 0) {
            String ua = settings.getUserAgentString();
            // The suffix is appended only when the package name is absent, so repeated calls do
            // not stack it; e.g. a stock UA becomes stock UA plus "; dccPlan/<version> <package>".
            if (ua.indexOf(context.getPackageName()) == -1) {
                ua = ua + "; dccPlan/" + PackageHelper.getVersionName(context.getPackageName(), context)
                        + " " + context.getPackageName();
                settings.setUserAgentString(ua);
            }
        } else if (appSettings.getUserAgent() == 1) {
            String windowsUA = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-us) AppleWebKit/534.50 (KHTML, like Gecko)"
                    + " Version/5.1 Safari/534.50";
            // Modes 1 and 2 use a fixed desktop or phone UA with the package name appended.
            settings.setUserAgentString(windowsUA + "; " + context.getPackageName());
        } else if (appSettings.getUserAgent() == 2) {
            String iphoneUA = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us)"
                    + " AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8J2 Safari/6533.18.5";
            settings.setUserAgentString(iphoneUA + "; " + context.getPackageName());
        }
    }

    //=========================================================================
    // 视频播放，全屏显示支持
    //=========================================================================
    final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show request during fullscreen is ignored, and the first callback is kept for
        // hideCustomView.
        if (!fullscreen) {
            fullscreen = true;
            customViewCallback = callback;
            this.customView = view;

            layoutParams = new WindowManager.LayoutParams();
            // Both dimensions fill the parent, so the video view covers the whole window.
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;

            windowManager.addView(customView, layoutParams);
        }
    }

    public void hideCustomView() {
        if (fullscreen) {
            fullscreen = false;
            // WebView is told the custom view is gone before the view is taken out of the window.
            customViewCallback.onCustomViewHidden();

            if (customView != null) {
                windowManager.removeView(customView);
            }
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // Any touch-down reveals the toolbar when fullscreen browsing is enabled in AppConfig
            // and a fragment is attached.
            if (appSettings.isFullscreen() && centerFragment != null) {
                centerFragment.setToolbarVisible(true, false);
            }
        }
        // Every event reaches the gesture detector for long-press coordinates, and the default
        // WebView handling still decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setCenterFragment(BrowserHomeFragment centerFragment) {
        this.centerFragment = centerFragment;
    }

    public void setForeground(boolean foreground) {
        // Gates all forwarding to innerController in the clients and the download listener.
        this.foreground = foreground;
    }

    public void setInnerController(WebEventListener innerController) {
        this.innerController = innerController;
    }
}
